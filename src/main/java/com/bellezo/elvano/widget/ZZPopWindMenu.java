/*
 * Shows forums in a drop-down popup under an anchor view, highlights the tapped row and passes its
 * forum to a listener before dismissing. The list height is fixed in advance by measuring every
 * row and capping the total at a dimension resource. The selected position and view are shared by
 * three parts: the measuring pass sets the selection to row 0, the adapter paints the highlight on
 * that position, and the click handler moves it. Taps made before setOnMenuClickListener only
 * dismiss the popup.
 */
package com.bellezo.elvano.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bellezo.elvano.bigsdk.R;
import com.bellezo.elvano.model.Forum;

import java.util.ArrayList;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

public class ZZPopWindMenu implements View.OnKeyListener, View.OnTouchListener, PopupWindow.OnDismissListener {

	private PopupWindow popupWindow;

	private QuickAdapter<Forum> mAdapter;

	private OnMenuClickListener listener;

	public interface OnMenuClickListener {
		public void onMenuClick(Forum forum);
	}

	/** 当前选中位置 */
	private int _last_selected_position;
	private View _last_selected_view;

	public ZZPopWindMenu(Context context, ArrayList<Forum> list) {
		init(context, list);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context, ArrayList<Forum> forums) {
		int maxHeight = context.getResources().getDimensionPixelSize(R.dimen.zz_bs_d_pop_menu_max_height);

		View view = LayoutInflater.from(context).inflate(
				R.layout.zz_bs_layout_widget_pop_menu, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		mAdapter = new QuickAdapter<Forum>(context,
				R.layout.zz_bs_layout_adapter_pop_menu, forums) {

			@Override
			protected void convert(BaseAdapterHelper helper, Forum item) {
				helper.setText(R.id.tv_catalog, item.name);

				// Rows are recycled, so every other position has its background reset to 0 to
				// clear a highlight the reused view may still carry.
				if (helper.getPosition() == _last_selected_position) {
					helper.getView(R.id.tv_catalog).setBackgroundResource(R.color.zz_bs_c_title_bar_txt_orange);
				} else {
					helper.getView(R.id.tv_catalog).setBackgroundResource(0);
				}
			}
		};
		listView.setAdapter(mAdapter);

		// This must run after setAdapter because it reads the row count and row views from the
		// adapter the list holds.
		setListViewHeightBasedOnChildren(listView, maxHeight);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listAdapter, View item, int position, long arg3) {
				if (mAdapter != null) {
					Forum item_forum = mAdapter.getItem(position);

					// A null listener or forum skips both the highlight update and the callback,
					// but the popup is still dismissed below.
					if (listener != null && item_forum != null) {

						try {
							// 刷新之前选中条目状态
							if (item != null) {
								// The previous row is cleared only when a different row is tapped;
								// tapping the same row just paints it again.
								if (_last_selected_position != position) {
									if (_last_selected_view != null)
										_last_selected_view.setBackgroundResource(0);
								}

								item.setBackgroundResource(R.color.zz_bs_c_title_bar_txt_orange);

								// 记录当前选中
								_last_selected_position = position;
								_last_selected_view = item;
							}

						} catch (Throwable e) {
							e.printStackTrace();
						}

						// The highlight moves before the callback runs, and the popup closes after
						// it.
						listener.onMenuClick(item_forum);
					}

					cancel();
				}
			}
		});

		// Being focusable lets the list receive key events, so the back key reaches onKey. The
		// background drawable, where colour 0 is fully transparent, works with outside-touchable
		// so that taps outside dismiss the window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.Zz_bs_s_AnimZoomDropDown);
		popupWindow.setOnDismissListener(this);

		listView.setOnKeyListener(this);
	}

	private void setListViewHeightBasedOnChildren(ListView listView, int maxHeight) {
		try {
			// 获取ListView对应的Adapter
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null || listAdapter.getCount() <= 0) {
				return;
			}

			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);

				if (i == 0) {
					_last_selected_view = listItem;
					_last_selected_position = 0;
				}

				// Passing 0 for both specs means UNSPECIFIED, so each row measures at its natural
				// height.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Adds a divider between each pair of rows, then applies the cap. For example, four
			// 48px rows with a 1px divider give 192 + 3 = 195px, reduced to maxHeight if that is
			// smaller.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			if (params.height > maxHeight) {
				params.height = maxHeight;
			}

			listView.setLayoutParams(params);

		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	public void showAsView(View anchor) {
		if (popupWindow != null)
			popupWindow.showAsDropDown(anchor, 0, 0);
	}

	public void cancel() {
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	public boolean isPopWindowShowing() {

		return (popupWindow != null && popupWindow.isShowing());
	}

	@Override
	public boolean onTouch(View contentView, MotionEvent arg1) {

		cancel();
		return false;
	}

	@Override
	public boolean onKey(View arg0, int keyCode, KeyEvent event) {

		// Only the back key dismisses the popup; returning false leaves every key unconsumed so
		// default handling still runs.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			cancel();
			break;
		}

		return false;
	}

	@Override
	public void onDismiss() {
	}

	public void setOnMenuClickListener(OnMenuClickListener listener) {
		this.listener = listener;
	}
}
