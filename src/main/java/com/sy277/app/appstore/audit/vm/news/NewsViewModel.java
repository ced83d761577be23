package com.sy277.app.appstore.audit.vm.news;

import android.app.Application;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mvvm.base.AbsViewModel;
import com.mvvm.base.BaseRepository;
import com.sy277.app.appstore.audit.data.model.news.AuditNewsVo;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表ViewModel：资讯随应用打包在 assets/news.json，按页取出。
 */
public class NewsViewModel extends AbsViewModel<BaseRepository> {

    private static final int PAGE_SIZE = 10;

    private List<AuditNewsVo> newsList;

    public NewsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 第 page 页（从 0 开始）的资讯，没有更多时为空列表
     */
    public ArrayList<AuditNewsVo> getNewsList(int page) {
        if (newsList == null) {
            newsList = new ArrayList<>();
            try (Reader reader = new InputStreamReader(getApplication().getAssets().open("news.json"), "UTF-8")) {
                List<AuditNewsVo> list = new Gson().fromJson(reader, new TypeToken<List<AuditNewsVo>>() {
                }.getType());
                if (list != null) {
                    newsList.addAll(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayList<AuditNewsVo> items = new ArrayList<>();
        int start = page * PAGE_SIZE;
        for (int i = start; i >= 0 && i < newsList.size() && i < start + PAGE_SIZE; i++) {
            items.add(newsList.get(i));
        }
        return items;
    }
}
