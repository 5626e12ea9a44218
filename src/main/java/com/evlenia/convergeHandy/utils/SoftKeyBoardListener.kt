/*
 * Watches an activity's decor view for global layout changes and infers soft keyboard show or hide
 * from jumps in the visible window height. The companion setListener builds the instance and
 * attaches the callback in one step; the registered layout observer keeps the instance referenced.
 */
package com.evlenia.convergeHandy.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class SoftKeyBoardListener(activity: Activity) {
    private var onSoftKeyBoardChangeListener:OnSoftKeyBoardChangeListener?=null
    private val rootView: View
    /**
     * Zero means no baseline yet, so the first layout pass only records the height.
     */
    internal var rootViewVisibleHeight=0

    private fun setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener){
        this.onSoftKeyBoardChangeListener=onSoftKeyBoardChangeListener
    }

    init {
        rootView = activity!!.getWindow().getDecorView()
        // 监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        rootView.getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() { //获取当前根视图在屏幕上显示的大小
                    val r = Rect()
                    rootView.getWindowVisibleDisplayFrame(r)
                    val visibleHeight: Int = r.height()
                    println("" + visibleHeight)
                    if (rootViewVisibleHeight == 0) {
                        rootViewVisibleHeight = visibleHeight
                        return
                    }
                    //根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
                    if (rootViewVisibleHeight == visibleHeight) {
                        return
                    }
                    //根视图显示高度变小超过200，可以看作软键盘显示了
                    if (rootViewVisibleHeight - visibleHeight > 200) {
                        if (onSoftKeyBoardChangeListener != null) {
                            onSoftKeyBoardChangeListener?.keyBoardShow(rootViewVisibleHeight - visibleHeight)
                        }
                        // Moving the baseline lets the next drop or rise be measured from the
                        // current state.
                        rootViewVisibleHeight = visibleHeight
                        return
                    }
                    //根视图显示高度变大超过200，可以看作软键盘隐藏了
                    if (visibleHeight - rootViewVisibleHeight > 200) {
                        if (onSoftKeyBoardChangeListener != null) {
                            onSoftKeyBoardChangeListener?.keyBoardHide(visibleHeight - rootViewVisibleHeight)
                        }
                        rootViewVisibleHeight = visibleHeight
                        return
                    }
                }
            })
    }

    interface OnSoftKeyBoardChangeListener{
        fun keyBoardShow(height:Int)
        fun keyBoardHide(height:Int)
    }

    companion object {
        fun setListener(
            activity: Activity,
            onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener
        ){
            SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener)
        }
    }

}
