/*
 * Adds a drop-down of saved non-guest accounts, read from the yzsdk.db database, to the shared
 * input field. init counts these accounts and keeps an arrow icon visible only when there are
 * some. Tapping the arrow builds a PopupWindow with a ListView on first use, toggles it and swaps
 * the arrow image. Picking a row copies its username into mEditText. Each row's delete icon
 * removes its account from both the list and the database; when none remain, the popup closes and
 * the arrow is hidden.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.GrayRoundCorner;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.view.InputLayout;
import com.elvano.sdk.platform.module.base.Account;

import java.util.List;

public class AccountInputLayout extends InputLayout implements View.OnClickListener {

	// 显示列表的行数
	private static final int LIST_LINES = 3;

	private ImageView mImageView;
	private PopupWindow mPopupWindow;
	private AccountAdapter mPopupAdapter;

	private DbUtils mDbUtils;
	/**
	 * Set once in showOrHideImage; deletes from the popup do not change it.
	 */
	private long mAccountCount;

	private Context mContext;

	public AccountInputLayout(Context context) {
		super(context, 0);
		mContext = context;

	}

	/**
	 * The database helper is created before addDropDownIcon because showOrHideImage queries it.
	 */
	protected void init(Context context, int drawable) {
		super.init(context, drawable);
		this.mDbUtils = DbUtils.create(context, "yzsdk.db");
		addDropDownIcon(context);
	}

	/** 添加一个下拉框箭头 */
	private void addDropDownIcon(Context context) {
		mImageView = new ImageView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				mIconWidth, mIconWidth);
		// Margin and padding scale with the layout width: 15/600 and 10/600, so 15 px and 10 px at
		// a width of 600.
		lp.rightMargin = mLayoutWidth * 15 / 600;
		int p = mLayoutWidth * 10 / 600;
		mImageView.setPadding(p, p, p, p);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageView.setAdjustViewBounds(true);
		mImageView.setLayoutParams(lp);
		mImageView.setImageDrawable(DrawableUtils.getDrawable(context,
				"yz_ic_arrow_down"));
		mImageView.setOnClickListener(this);

		showOrHideImage();

		addView(mImageView);
	}

	// 判断账户列表是否有数据，无数据用户无需点击该按钮
	private void showOrHideImage() {
		try {
			// Counts rows whose is_guest is false. If the query throws, the count keeps its
			// earlier value, 0 on the first call, and the arrow is hidden.
			mAccountCount = mDbUtils.count(Selector.from(Account.class)
					.where("is_guest", "=", false));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (mAccountCount <= 0) {
			mImageView.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		// Clicks do nothing when the count is 0.
		if (mAccountCount > 0) {
			if (mPopupWindow == null) {
				createPopup();
			}
			showOrHidePopup();
		}
	}

	private void createPopup() {
		ListView listView = createListView();

		// The popup takes this layout's current width. The background drawable is set so that
		// touching outside dismisses the popup, and the dismiss listener then restores the down
		// arrow.
		mPopupWindow = new PopupWindow(listView, getWidth(),
				LayoutParams.WRAP_CONTENT, true);

		mPopupWindow.setBackgroundDrawable(new GrayRoundCorner(getContext()));

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				mImageView.setImageDrawable(DrawableUtils.getDrawable(mContext,
						"yz_ic_arrow_down"));
			}
		});
	}

	private void showOrHidePopup() {
		boolean isShow = mPopupWindow.isShowing();
		if (isShow) {
			// Closing shows the down arrow and opening shows the up arrow; the popup anchors just
			// below this layout.
			mImageView.setImageDrawable(DrawableUtils.getDrawable(mContext,
					"yz_ic_arrow_down"));
			mPopupWindow.dismiss();
		} else {
			mImageView.setImageDrawable(DrawableUtils.getDrawable(mContext,
					"yz_ic_arrow_up"));
			mPopupWindow.showAsDropDown(AccountInputLayout.this);
		}
	}

	private ListView createListView() {

		// Caps the list at three rows of this layout's height. A field 80 px tall gives a 240 px
		// AT_MOST limit, so longer lists scroll.
		final int maxHeight = AccountInputLayout.this.getHeight()
				* LIST_LINES;
		ListView listView = new ListView(getContext()) {
			protected void onMeasure(int widthMeasureSpec,
					int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec,
						maxHeight > -1 ? MeasureSpec.makeMeasureSpec(
								maxHeight, MeasureSpec.AT_MOST)
								: heightMeasureSpec);
			}
		};
		listView.setDivider(new ColorDrawable(Color.INPUT_TROKE));
		listView.setDividerHeight(mLayoutWidth * 2 / 600);
		// On a database error, accounts stays null and the adapter reports a count of 0.
		List<Account> accounts = null;
		try {
			// Same non-guest filter as the count, with rows sorted by login_time.
			accounts = mDbUtils.findAll(Selector.from(Account.class)
					.where("is_guest", "=", false)
					.orderBy("login_time", true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		mPopupAdapter = new AccountAdapter(accounts);
		listView.setAdapter(mPopupAdapter);
		listView.setBackgroundDrawable(new GrayRoundCorner(getContext()));
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listItemClick(mPopupAdapter, position);
			}
		});
		return listView;
	}

	private void listItemClick(AccountAdapter adapter, int position) {
		// Only a non-null item with an existing edit text fills the field, but the popup closes in
		// every case.
		Account item = adapter.getItem(position);
		if (item != null && mEditText != null)
			mEditText.setText(item.getUsername());
		mPopupWindow.dismiss();
	}

	private class AccountAdapter extends BaseAdapter {
		private List<Account> mAccounts;

		public AccountAdapter(List<Account> list) {
			mAccounts = list;
		}

		public void update(List<Account> list) {
			mAccounts = list;
			this.notifyDataSetChanged();
		}

		/**
		 * A recycled row keeps the OnDeleteClickListener made when it was first built. The
		 * listener is pointed at the current account on each bind, so a delete tap acts on the
		 * account the row now shows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				AccountItemLayout accountItemLayout = new AccountItemLayout(
						mContext);
				accountItemLayout
						.onDeleteClickListener(new OnDeleteClickListener());
				convertView = accountItemLayout;
			}
			AccountItemLayout accountItemLayout = ((AccountItemLayout) convertView);
			Account item = getItem(position);
			String text = item.getUsername();
			accountItemLayout.setText(text);
			OnDeleteClickListener listener = ((OnDeleteClickListener) accountItemLayout
					.getOnDeleteClickListener());
			listener.setAccount(item);
			return convertView;
		}

		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		public Account getItem(int position) {
			return mAccounts.get(position);
		}

		public int getCount() {
			// A null list, which is the result of a failed query, counts as empty.
			return mAccounts == null ? 0 : mAccounts.size();
		}

		/**
		 * Removes the account from the in-memory list before the database delete, so the row
		 * disappears even if that delete throws. When the list empties, the popup closes and the
		 * arrow is hidden; otherwise the list redraws.
		 */
		public void delete(Account account) {
			if (mAccounts != null && mAccounts.contains(account)) {
				try {
					mAccounts.remove(account);
					mDbUtils.delete(account);
				} catch (DbException e) {
					e.printStackTrace();
				}
				if (mAccounts.size() < 1) {
					mPopupWindow.dismiss();
					mImageView.setVisibility(View.GONE);
				} else {
					notifyDataSetChanged();
				}
			}
		}
	}

	private class OnDeleteClickListener implements View.OnClickListener {
		private Account account;

		public void setAccount(Account account) {
			this.account = account;
		}

		/**
		 * Ignores taps on a row that has not yet been bound to an account.
		 */
		public void onClick(View v) {
			if (account != null)
				mPopupAdapter.delete(account);
		}
	}
}
