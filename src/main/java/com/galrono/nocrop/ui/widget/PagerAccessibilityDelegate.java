package com.galrono.nocrop.ui.widget;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility for CustomViewPager: reports the pager as scrollable only when its adapter has
 * more than one page, and offers page-forward and page-backward actions.
 */
class PagerAccessibilityDelegate extends AccessibilityDelegateCompat
{
    final CustomViewPager pager;

    PagerAccessibilityDelegate(CustomViewPager pager)
    {
        this.pager = pager;
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityevent)
    {
        super.onInitializeAccessibilityEvent(view, accessibilityevent);
        accessibilityevent.setClassName(CustomViewPager.class.getName());
        AccessibilityRecordCompat accessibilityrecordcompat = AccessibilityEventCompat.asRecord(accessibilityevent);
        accessibilityrecordcompat.setScrollable(hasMultiplePages());
        // 4096: view scrolled event
        if(accessibilityevent.getEventType() == 4096 && pager.adapter != null)
        {
            accessibilityrecordcompat.setItemCount(pager.adapter.getCount());
            // The scrolled event gives a one-item range, with the current page at both ends.
            accessibilityrecordcompat.setFromIndex(pager.currentItem);
            accessibilityrecordcompat.setToIndex(pager.currentItem);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilitynodeinfocompat)
    {
        super.onInitializeAccessibilityNodeInfo(view, accessibilitynodeinfocompat);
        accessibilitynodeinfocompat.setClassName(CustomViewPager.class.getName());
        // Forward is offered only while the pager can move right (direction 1), backward only
        // while it can move left (-1).
        accessibilitynodeinfocompat.setScrollable(hasMultiplePages());
        // 4096: scroll forward, 8192: scroll backward
        if(pager.canScrollHorizontally(1))
            accessibilitynodeinfocompat.addAction(4096);
        if(pager.canScrollHorizontally(-1))
            accessibilitynodeinfocompat.addAction(8192);
    }

    @Override
    public boolean performAccessibilityAction(View view, int action, Bundle bundle)
    {
        // A handled base action returns first, so the page never moves twice.
        if(super.performAccessibilityAction(view, action, bundle))
            return true;
        switch(action)
        {
        case 4096:
            if(pager.canScrollHorizontally(1))
            {
                // No bounds check is needed here, because canScrollHorizontally(1) already rules
                // out moving past the last page.
                pager.setCurrentItem(pager.currentItem + 1);
                return true;
            } else
            {
                return false;
            }

        case 8192:
            if(pager.canScrollHorizontally(-1))
            {
                pager.setCurrentItem(pager.currentItem - 1);
                return true;
            } else
            {
                return false;
            }

        default:
            return false;
        }
    }

    /**
     * A null adapter, or one with zero or one page, counts as not scrollable.
     */
    private boolean hasMultiplePages()
    {
        return pager.adapter != null && pager.adapter.getCount() > 1;
    }
}
