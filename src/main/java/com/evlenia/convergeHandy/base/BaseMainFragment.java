package com.evlenia.convergeHandy.base;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 首页各标签页 fragment 的基类
 */
public class BaseMainFragment extends SupportFragment {
}
