/*
 * Describes a CustomViewPager to accessibility services as a scrollable container, and carries out
 * forward and backward scroll actions by moving the current item one step. Both event and node
 * setup mark the pager scrollable only when its adapter exists and holds more than one page.
 * Scroll-forward and scroll-backward are offered, and performed, only when canScrollHorizontally
 * allows that direction.
 */
package com.galrono.nocrop.ui.widget;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat
{
    final CustomViewPager pager;

    PagerAccessibilityDelegate(CustomViewPager pager)
    {
        this.pager = pager;
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(view, event);
        event.setClassName(CustomViewPager.class.getName());
        AccessibilityRecordCompat record = AccessibilityEventCompat.asRecord(event);
        record.setScrollable(hasMultiplePages());
        // Only scroll events carry item indexes. Both from and to point at the current item, so a
        // pager on item 2 of 5 reports count 5, from 2 and to 2.
        if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED && pager.adapter != null)
        {
            record.setItemCount(pager.adapter.getCount());
            record.setFromIndex(pager.currentItem);
            record.setToIndex(pager.currentItem);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info)
    {
        super.onInitializeAccessibilityNodeInfo(view, info);
        info.setClassName(CustomViewPager.class.getName());
        info.setScrollable(hasMultiplePages());
        // Direction 1 checks scrolling forward and -1 checks scrolling backward. Each action is
        // added only if that way is open.
        if(pager.canScrollHorizontally(1))
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        if(pager.canScrollHorizontally(-1))
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
    }

    @Override
    public boolean performAccessibilityAction(View view, int action, Bundle bundle)
    {
        // Actions the base delegate handles take precedence. Only actions it leaves unhandled
        // reach the scroll cases below.
        if(super.performAccessibilityAction(view, action, bundle))
            return true;
        switch(action)
        {
        case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
            // The direction is checked again here, so a stale action on the last page returns
            // false instead of moving past the end.
            if(pager.canScrollHorizontally(1))
            {
                pager.setCurrentItem(pager.currentItem + 1);
                return true;
            } else
            {
                return false;
            }

        case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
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
     * Returns false for a null adapter and for an adapter with zero or one page.
     */
    private boolean hasMultiplePages()
    {
        return pager.adapter != null && pager.adapter.getCount() > 1;
    }
}
