package com.valbezo.ttkf.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.ui.JobsRig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** J09: the image cache cleared from 我的's service grid and from 设置, which shows its size. */
@RunWith(RobolectricTestRunner.class)
public class CacheJobsTest extends JobsRig {
    private File cached;

    /** A 2048-byte entry, alone in Glide's disk cache folder of this test's app (Glide made anew for it). */
    @Before
    public void fillTheDiskCache() throws IOException {
        Glide.tearDown();
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        assertTrue(folder.mkdirs() || folder.isDirectory());
        cached = new File(folder, "picture.0");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
    }

    private static String size(long bytes) {
        return Formatter.formatFileSize(RuntimeEnvironment.getApplication(), bytes);
    }

    @Test
    public void settingsShowsTheCacheSizeAndClearsIt() {
        // started as 我的's 设置 starts it, with a plain intent (without 我的's images landing in the cache)
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        layout(setting);
        RecyclerView rows = setting.findViewById(R.id.rv_set);
        assertEquals("清理缓存", ((TextView) row(rows, 0).findViewById(R.id.tv_title)).getText().toString());
        // the seed and the screen's own loading image (Glide caches it as the screen opens)
        assertNotEquals(size(0), ((TextView) row(rows, 0).findViewById(R.id.tv_dec)).getText().toString());

        row(rows, 0).performClick();
        assertEquals("已清理", lastToast());
        assertEquals(size(0), ((TextView) row(rows, 0).findViewById(R.id.tv_dec)).getText().toString());
        assertEquals(0, cached.getParentFile().listFiles().length);
    }

    @Test
    public void theMineGridClearsTheCache() {
        tapEntry(mainOnTab(4).findViewById(R.id.rv_service), "清理缓存");
        assertEquals("已清理!", lastToast());
        waitUntil(() -> !cached.exists());
    }
}
