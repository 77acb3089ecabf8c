/*
 * Exercises the HTTP-DNS selector and the domain-list parser with hand-built data. The selector
 * tests build IpModel entries whose priority, round-trip time and error count are strings, then
 * check the order of hosts returned. The parser test feeds a JSON answer with three domains and
 * checks which are kept, which addresses are dropped and how the ttl decides expiry.
 */
package com.netease.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.httpdns.model.DomainCache;
import com.netease.httpdns.model.IpModel;
import com.netease.httpdns.sort.IpSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** HTTP-DNS answers are parsed with a ttl, and candidate servers are ranked by score. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpDnsRulesTest {

    private static IpModel ip(String host, String priority, String rtt) {
        IpModel m = new IpModel(host);
        m.priority = priority;
        m.rtt = rtt;
        return m;
    }

    @Test
    public void selectorPutsBestScoredServerFirst() {
        IpModel slow = ip("slow.example", "10", "200");
        // The fast entry has both the higher priority and the lower round-trip time, so it must
        // come first whatever the weighting.
        IpModel fast = ip("fast.example", "100", "100");
        List<IpModel> ips = new ArrayList<>(Arrays.asList(slow, fast));
        IpSelector selector = new IpSelector();

        assertArrayEquals(new String[]{"fast.example", "slow.example"}, selector.select(ips));
        float grade = fast.grade;
        selector.select(ips); // grades are reset, not summed, on each run
        assertEquals(grade, fast.grade, 0.001f);
        // An empty list yields null, not an empty array.
        assertNull(selector.select(new ArrayList<IpModel>()));
    }

    @Test
    public void selectorPutsFailingServerLast() {
        IpModel failing = ip("failing.example", "100", "100");
        // Priority and round-trip time are equal, so only the error count can push this entry
        // last.
        failing.errNum = "20";
        IpModel sound = ip("sound.example", "100", "100");

        assertArrayEquals(new String[]{"sound.example", "failing.example"},
                new IpSelector().select(new ArrayList<>(Arrays.asList(failing, sound))));
    }

    @Test
    public void parsesDomainListAndHonoursTtl() {
        String json = "{\"data\":{"
                + "\"a.example\":{\"ttl\":600,\"ip\":[\"h1.example\",\"\",\"h2.example\"]},"
                + "\"b.example\":{\"ttl\":600,\"ip\":[]},"
                + "\"c.example\":{\"ttl\":0,\"ip\":[\"h3.example\"]}}}";
        List<DomainCache> list = DomainCache.parseDomainList(json);
        assertEquals(2, list.size()); // b has no address and is skipped
        // The parsed order of domains is not assumed, so a and c are picked by name.
        DomainCache a = list.get(0).getDomain().equals("a.example") ? list.get(0) : list.get(1);
        DomainCache c = a == list.get(0) ? list.get(1) : list.get(0);

        // The empty address string is dropped while the order of the others is kept.
        assertEquals(Arrays.asList("h1.example", "h2.example"), a.getIps());
        assertFalse(a.isExpired());
        assertFalse(a.isRefreshNeeded());
        // A ttl of 0 makes the entry expired at once, while 600 leaves a fresh entry that needs no
        // refresh yet.
        assertTrue(c.isExpired());
        assertNull(DomainCache.parseDomainList("not json"));
    }
}
