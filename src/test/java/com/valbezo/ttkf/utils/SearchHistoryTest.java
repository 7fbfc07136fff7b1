package com.valbezo.ttkf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.valbezo.ttkf.bean.SearchHistoryBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search history as SearchActivity keeps it: read, newest put first, saved, read back later. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryTest {

    @Before
    public void setUp() {
        PreferenceUtil.init(RuntimeEnvironment.getApplication());
        PreferenceUtil.clearSearchContent();
    }

    /** The steps of SearchActivity.saveSearchContent. */
    private void search(String term) {
        SearchHistoryBean.SearchUserBean searchList = PreferenceUtil.getSearchLabels();
        List<String> labelList = searchList.getData();
        while (labelList.size() > 8) {
            labelList.remove(labelList.size() - 1);
        }
        if (!labelList.contains(term)) {
            labelList.add(0, term);
        }
        searchList.setData(labelList);
        PreferenceUtil.saveSearchContent(searchList);
    }

    @Test
    public void newestTermsComeFirstAndSurviveAReread() {
        assertTrue(PreferenceUtil.getSearchLabels().getData().isEmpty());
        for (int i = 1; i <= 10; i++) {
            search("estate" + i);
        }
        assertEquals(9, PreferenceUtil.getSearchLabels().getData().size());
        // a term already kept is not added again; the list is cut to eight first
        search("estate5");

        PreferenceUtil.init(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("estate10", "estate9", "estate8", "estate7", "estate6", "estate5",
                "estate4", "estate3"), PreferenceUtil.getSearchLabels().getData());

        PreferenceUtil.clearSearchContent();
        assertTrue(PreferenceUtil.getSearchLabels().getData().isEmpty());
    }
}
