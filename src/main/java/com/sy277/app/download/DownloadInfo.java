/*
 * Plain entity for one game download. Its public fields are the columns that DownloadInfoAdapter
 * binds and reads, with rowId as the `_id` primary key and gameId stored as `game_id`.
 */
package com.sy277.app.download;

import com.sy277.app.core.data.model.BaseVo;

import java.io.Serializable;

/**
 *
 * Describe:下载任务实体
 */
public class DownloadInfo extends BaseVo implements Serializable {
    public int rowId;
    public String gameName;
    public String gameIcon;
    public String url;
    public String path;
    public String packageName;
    public String gameId;
    public long taskId;
    public int state;
    public long progress;
    public long max;
    public int gameType;
    /**
     * 是否需要分包
     * */
    public int needSplitApk;

    /**
     * Not bound or read by DownloadInfoAdapter, so it is kept only in memory and is false on any
     * object the adapter loads, since r() builds a fresh instance.
     */
    private boolean manager;

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameId() {
        return gameId;
    }

    public int getNeedSplitApk() {
        return needSplitApk;
    }

    public long getTaskId() {
        return taskId;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    @Override
    public String toString() {
        // Uses the column names `_id` and game_id for rowId and gameId, and leaves out gameType
        // and needSplitApk.
        return "DownBeanVo{" +
                "_id=" + rowId +
                ", gameName='" + gameName + '\'' +
                ", gameIcon='" + gameIcon + '\'' +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", packageName='" + packageName + '\'' +
                ", game_id='" + gameId + '\'' +
                ", taskId=" + taskId +
                ", state=" + state +
                ", progress=" + progress +
                ", max=" + max +
                ", isManager=" + manager +
                '}';
    }
}
