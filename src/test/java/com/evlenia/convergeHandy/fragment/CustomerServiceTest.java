/*
 * Starts on the home tab as a first run, taps the customer-service entry, and checks the toast
 * reporting that chat is unavailable.
 */
package com.evlenia.convergeHandy.fragment;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The home tab's customer-service entry opens Qiyu's chat, which is not available here and says so. */
public class CustomerServiceTest extends AppTest {

    @Test
    public void theHomeTabsServiceEntryOpensCustomerService() {
        HomeMainFragmentTest.startOnTheHomeTab();
        click(R.id.consult);
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
    }
}
