/*
 * Implements DateRange.RangeListener and holds the record activity and its DateRange; it declares
 * no methods or behaviour of its own beyond keeping these two references.
 */
package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.RecordActivity;

import widget.DateRange;

public final class RecordDialogCallback implements DateRange.RangeListener
{
    public final RecordActivity activity;
    public final DateRange helper;

    public RecordDialogCallback(RecordActivity activity, DateRange helper)
    {
        this.activity = activity;
        this.helper = helper;
    }
}
