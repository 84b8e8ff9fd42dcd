/*
 * Builds a cancelable dialog anchored to the bottom of the screen that lists forums and reports
 * the tapped one to a listener. A forum whose thread types are marked required becomes one row per
 * type. The constructor stores the listener and builds everything at once, show() displays the
 * dialog, and onDestry() dismisses it and clears the dialog and listener so that later show()
 * calls do nothing.
 */
package com.bellezo.elvano.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellezo.elvano.bigsdk.R;
import com.bellezo.elvano.model.Forum;

import java.util.ArrayList;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

public class DialogCatalogChooser {

	private Dialog dialog;

	private ListView mListView;

	private QuickAdapter<Forum> mAdapter;

	private OnForumSelectedLisener mLisener;

	public interface OnForumSelectedLisener {
		public void onForumSelected(Forum choosedForum);
	}

	public DialogCatalogChooser(Context context, ArrayList<Forum> forums, OnForumSelectedLisener lisener) {

		this.mLisener = lisener;

		init(context, forums);
	}

	private void init(Context context, ArrayList<Forum> forums) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.zz_bs_dialog_catalog_chooser, null);
		this.dialog = new Dialog(context, R.style.Zz_bs_s_Dialog_General);
		this.dialog.setCancelable(true);
		this.dialog.setCanceledOnTouchOutside(true);

		this.dialog.setContentView(view);

		Window window = dialog.getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();

		// Bottom gravity and full width make the dialog span the lower edge of the screen,
		// matching the up-down window animation.
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setWindowAnimations(R.style.Zz_bs_s_AnimUpDown);

		mListView = (ListView) view.findViewById(R.id.listview);

		// 取消
		view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> mListAdapter, View arg1, int position, long arg3) {

				if (mLisener != null)
					mLisener.onForumSelected(mAdapter.getItem(position));

				if (dialog != null)
					dialog.dismiss();
			}
		});

		/*
		 * 分类必填的专区按每个分类拆成单独条目，其余专区各占一条
		 */

		ArrayList<Forum> temp_forum_list = new ArrayList<Forum>();
		// The forums list must not be null, and null entries are skipped. For example, a forum
		// with required "1" and three types gives three rows, while one with required "0" or no
		// types gives one.
		for (Forum item : forums) {
			if (item == null)
				continue;

			if (item.threadtypes_detail != null && "1".equals(item.threadtypes_detail.required)
					&& item.threadtypes_detail.types != null && item.threadtypes_detail.types.size() > 0) {

				for (Forum.TypeDetail type_item : item.threadtypes_detail.types) {
					// The type is set on the source forum before each copy, so every new Forum is
					// built while its own type is current.
					item.typeDetail = type_item;
					temp_forum_list.add(new Forum(item));
				}
			} else {
				temp_forum_list.add(new Forum(item));
			}
		}

		mAdapter = new QuickAdapter<Forum>(context, R.layout.zz_bs_layout_adapter_dialog_catalog, temp_forum_list) {

			@Override
			protected void convert(BaseAdapterHelper helper, Forum item) {

				// A row without a named type hides the label with GONE so that it takes no space.
				if (item.typeDetail != null && !TextUtils.isEmpty(item.typeDetail.typename)) {
					helper.getView(R.id.tv_type).setVisibility(View.VISIBLE);
					helper.setText(R.id.tv_type, " -- " + item.typeDetail.typename);
				} else {
					helper.getView(R.id.tv_type).setVisibility(View.GONE);
				}

				helper.setText(R.id.tv_catalog, item.name);
			}
		};
		mListView.setAdapter(mAdapter);
	}

	public void show() {
		if (dialog != null)
			dialog.show();
	}

	/** 供当前宿主调用 关意父级对象数据引用问题 */
	public void onDestry() {
		if (dialog != null)
			dialog.dismiss();

		dialog = null;
		mLisener = null;
	}
}
