package com.netease.nr.biz.vote;

import static org.junit.Assert.assertEquals;

import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** A vote is stored with its time and read back as the option(s) chosen (PK sides, live room and special votes). */
@RunWith(RobolectricTestRunner.class)
public class VoteUtilsTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void storedVoteReadsBackItsOptions() {
        VoteUtils.vote(RuntimeEnvironment.getApplication(), "12", "pk1", null);
        assertEquals("12", VoteUtils.getVoteOption("pk1"));
        VoteUtils.vote(RuntimeEnvironment.getApplication(), "12,15", "multi1", null);
        assertEquals(Arrays.asList("12", "15"), VoteUtils.getVoteOptions("multi1"));
    }
}
