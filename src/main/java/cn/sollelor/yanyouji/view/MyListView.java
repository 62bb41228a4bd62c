/*
 * Only the height measurement changes; the width spec is passed through untouched.
 */
package cn.sollelor.yanyouji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

// 内容再长也能在超长的 ScrollView 里完全展开，而不会有内容被剪裁、ListView 内单独滚动等现象
public class MyListView extends ListView { 
	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	 
	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		// 536870911 is Integer.MAX_VALUE shifted right by two, the largest value that fits the
		// size bits of a MeasureSpec. With AT_MOST, ListView adds up the heights of all its rows,
		// so it reports its full content height.
		int expand = View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthSpec, expand);
	}
}
