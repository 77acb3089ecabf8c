package com.netease.nr.base.read;

import static org.junit.Assert.assertEquals;

import com.netease.nr.base.db.cache.ReadStatusCache;
import com.netease.nr.base.read.bean.ReadStatusBean;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A segment's laugh, like and boring votes are kept in memory and in the read status table alike. */
@RunWith(RobolectricTestRunner.class)
public class ReadStatusUtilsTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void storedRecordTakesTheVoteAsGiven() throws Exception {
        // a stored record (read, no like vote) that memory does not hold; the like vote is set to not voted
        ReadStatusBean read = new ReadStatusBean();
        read.setDocid("SEG1");
        read.setReadStatus(ReadStatusUtils.STATUS_ON);
        ReadStatusCache.saveReadStatus(read);
        ReadStatusUtils.setVoteStatus("SEG1", false, 2);
        for (int i = 0; i < 100 && ReadStatusCache.findReadStatus("SEG1").getLikeVoteStatus() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(ReadStatusUtils.STATUS_OFF, ReadStatusCache.findReadStatus("SEG1").getLikeVoteStatus());
    }
}
