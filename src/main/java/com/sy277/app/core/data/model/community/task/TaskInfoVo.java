/*
 * Describes one task row built in code rather than received. The constructor sets the id, icon
 * resource, title and description. taskTag has no setter and stays null, and taskStatus starts at
 * 0 until setTaskStatus changes it.
 */
package com.sy277.app.core.data.model.community.task;

/**
 * A task row of the task center.
 */
public class TaskInfoVo {

    private int taskId;
    private int iconRes;
    private String taskTitle;
    private String taskDescription;
    private String taskTag;
    private int taskStatus;

    public TaskInfoVo(int taskId, int iconRes, String taskTitle, String taskDescription) {
        this.taskId = taskId;
        this.iconRes = iconRes;
        this.taskTitle = taskTitle;
        this.taskDescription = taskDescription;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public String getTaskTag() {
        return taskTag;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    /**
     * Returns this so a status can be chained onto construction, e.g. new TaskInfoVo(id, icon,
     * title, desc).setTaskStatus(1).
     */
    public TaskInfoVo setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
        return this;
    }
}
