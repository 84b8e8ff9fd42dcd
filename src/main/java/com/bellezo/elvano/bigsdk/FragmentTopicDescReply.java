/*
 * Lets the user write a reply to a thread and attach up to three images before sending it to
 * BigSdkService. mImagePathList drives the image grid: it holds the chosen file paths, plus a
 * trailing "-1111" entry that is drawn as the add tile while fewer than three images are attached.
 * After the first layout pass, the tile height is worked out and the add tile is created. Camera,
 * gallery and screenshot paths all land in mImagePathTemp and then go through setImage, which
 * updates the list and refreshes the adapter.
 */
package com.bellezo.elvano.bigsdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.bellezo.elvano.base.BaseFragmentWithTitleBar;
import com.bellezo.elvano.base.BaseInit;
import com.bellezo.elvano.model.ThreadUZ;
import com.bellezo.elvano.utils.ZZCommonUtils;
import com.bellezo.elvano.utils.ZZSDKUtils;
import com.bellezo.elvano.utils.ZZSdCacheTools;
import com.bellezo.elvano.utils.ZZTaskExecutor;
import com.bellezo.elvano.utils.ZZToastUtils;
import com.bellezo.elvano.widget.DialogLoading;
import com.bellezo.elvano.widget.DialogPicChooser;

import java.io.File;
import java.util.ArrayList;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 贴子回复
 */
public class FragmentTopicDescReply extends BaseFragmentWithTitleBar {
	private QuickAdapter<String> mAdapter;
	private DialogLoading mDialogLoading;
	private DialogPicChooser mDialogPicChooser;
	private EditText mEt_content;

	private GridView mGridView;
	private String mImagePathTemp;
	/**
	 * Sized 1 to 3: each image path first, then "-1111" at the end unless three images fill it.
	 */
	private ArrayList<String> mImagePathList = new ArrayList<String>();
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Row height in pixels for every grid tile; it stays 0 until the global layout listener
	 * measures mLl_img.
	 */
	private int _ll_img_height = 0;

	private ThreadUZ mThreadUZ;
	private View mLl_img;

	/**
	 * Runs on the thread that created the fragment, so the screenshot worker hands its result back
	 * through message 1 instead of touching views itself.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (mDialogLoading != null) {
					mDialogLoading.cancel();
				}
				setImage();
			}
		}

	};

	/**
	 * The thread goes in under "thread" and is read back in onViewCreated; without it the send
	 * button does nothing.
	 */
	public static FragmentTopicDescReply newInstance(ThreadUZ thread) {
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("thread", thread);
		FragmentTopicDescReply fragment = new FragmentTopicDescReply();
		fragment.setArguments(localBundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		log("onCreateView");
		View view = inflater.inflate(R.layout.zz_bs_fragment_topic_desc_reply,
				container, false);

		return view;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (getArguments() != null) {
			mThreadUZ = (ThreadUZ) getArguments().getSerializable("thread");
		}

		mEt_content = (EditText) view.findViewById(R.id.et_content);

		setTitle(R.string.zz_bs_s_topic_desc_top_title_reply);
		setTopRightTxt(R.string.zz_bs_s_topic_desc_top_btn_reply);

		mLl_img = view.findViewById(R.id.ll_img);
		mGridView = (GridView) view.findViewById(R.id.gridview);
		// Runs once, since it removes itself first: the grid has no items, not even the add tile,
		// until this layout pass has run.
		mGridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					public void onGlobalLayout() {
						if (ZZSDKUtils.hasJellyBean()) {
							mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(
											this);
						} else {
							mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(
											this);
						}
						try {
							int max_height = getResources()
									.getDimensionPixelSize(
											R.dimen.zz_bs_d_tab_edit_img_height_max);
							// Three rows share the container height, less two spacings; e.g.
							// height 600 and spacing 10 give 600/3 - 20 = 180, lowered to the max
							// dimension if that is smaller.
							_ll_img_height = (mLl_img.getHeight() / 3)
									- (getResources()
											.getDimensionPixelSize(R.dimen.zz_bs_d_tab_edit_img_vertical_spacing) * 2);
							if (_ll_img_height > max_height) {
								_ll_img_height = max_height;
							}

							mImagePathList.add("-1111");
							setImgAdapter();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the add tile opens the chooser; taps on image tiles do nothing here, and
				// their delete buttons use DelImgListener.
				if ("-1111".equals(mAdapter.getItem(position))) {
					if (mDialogPicChooser == null) {
						mDialogPicChooser = new DialogPicChooser(mContext,
								new DialogPicChooser.OnModeChangedLisener() {

									@Override
									public void onModeChanged(int mode) {
										if (mode == 1) {
											Intent intent = new Intent(
													MediaStore.ACTION_IMAGE_CAPTURE);
											// A fresh timestamped file in the temp cache dir;
											// onActivityResult only adds it if the camera really
											// wrote it.
											mImagePathTemp = ZZSdCacheTools
													.getTempCacheDir(mContext
															.getApplicationContext()) + "/camera_" + System.currentTimeMillis() + ".jpg";
											intent.putExtra(MediaStore.EXTRA_OUTPUT,
													Uri.fromFile(new File(mImagePathTemp)));
											// The request is started from the parent fragment, so
											// results for 1001 and 1002 come back through that
											// fragment.
											getParentFragment().startActivityForResult(intent, 1001);
										} else if (mode == 2) {
											Intent intent = new Intent(Intent.ACTION_PICK);
											intent.setType("image/*");
											getParentFragment().startActivityForResult(intent, 1002);
										} else if (mode == 3) {
											showScreenshotDialog();
											// The screenshot is taken off the main thread while
											// the loading dialog shows; the handler then closes
											// the dialog and adds the image.
											ZZTaskExecutor
													.execute(new Runnable() {

														@Override
														public void run() {
															mImagePathTemp = mCallBack.getScreenshot();
															mHandler.sendEmptyMessage(1);
														}
													});
										}
									}
								});
					}
					mDialogPicChooser.show();

				}

			}
		});

	}

	/**
	 * Creates the loading dialog once and reuses it; any failure to show it is only printed, and
	 * the screenshot still goes ahead.
	 */
	private void showScreenshotDialog() {
		try {
			if (mDialogLoading == null) {
				mDialogLoading = new DialogLoading(mContext);
			}
			mDialogLoading.setContent(R.string.zz_bs_s_dialog_screenshot_ing);
			mDialogLoading.show();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call builds the adapter over mImagePathList and picks the portrait or landscape
	 * tile layout; later calls just replace its contents.
	 */
	private void setImgAdapter() {
		if (mAdapter != null) {
			mAdapter.replaceAll(mImagePathList);
		} else {
			int layoutId = R.layout.zz_bs_layout_adapter_tab_edit_img;
			if (BaseInit.getInstance()._isPortrait) {
				layoutId = R.layout.zz_bs_layout_adapter_tab_edit_img_port;
			}
			log("imageAdapter portrait = "
					+ BaseInit.getInstance()._isPortrait + ", layoutId = "
					+ layoutId);
			mAdapter = new QuickAdapter<String>(mContext, layoutId,
					mImagePathList) {
				@Override
				protected void convert(BaseAdapterHelper helper, String item) {
					ViewGroup.LayoutParams params = helper.getView().getLayoutParams();
					// Height comes from the layout pass, 0 until then.
					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					params.height = _ll_img_height;
					helper.getView().setLayoutParams(params);
					// The add tile shows the add drawable, stretched, with no delete button; real
					// images are cropped and get a delete button bound to their position.
					if (item.equals("-1111")) {
						((ImageView) helper.getView(R.id.iv_img))
								.setScaleType(ImageView.ScaleType.FIT_XY);
						helper.setImageResource(R.id.iv_img,
								R.drawable.zz_bs_ic_img_add);

						helper.setImageUrl(
								R.id.iv_img,
								(ImageDownloader.Scheme.DRAWABLE).wrap(""
										+ R.drawable.zz_bs_ic_img_add),
								mImageLoader, null);
						helper.getView(R.id.iv_del).setVisibility(View.GONE);
					} else {
						((ImageView) helper.getView(R.id.iv_img))
								.setScaleType(ImageView.ScaleType.CENTER_CROP);
						helper.getView(R.id.iv_del)
								.setVisibility(View.VISIBLE);

						helper.setImageUrl(R.id.iv_img, (ImageDownloader.Scheme.FILE)
								.wrap(item), mImageLoader, null);
						helper.getView(R.id.iv_del).setOnClickListener(
								new DelImgListener(helper.getPosition()));
					}

				}
			};
			mGridView.setAdapter(mAdapter);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * A null temp path is turned into "" so the File can still be built, and a camera result then
	 * counts only if that file exists.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult");
		if (mImagePathTemp == null)
			mImagePathTemp = "";
		File imageFile = new File(mImagePathTemp);
		if (mContext != null) {
			if (requestCode == 1001 && imageFile.exists()) {
				setImage();
			} else if (requestCode == 1002 && data != null) {
				Uri originalUri = data.getData();
				try {
					String[] proj = { MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.MIME_TYPE };
					// Reads the file path and MIME type of the picked content URI from the media
					// store; a missing row or column ends in the catch block, and nothing is
					// added.
					Cursor cursor = getActivity().managedQuery(originalUri,
							proj, null, null, null);
					int filepath_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					int mimetype_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
					cursor.moveToFirst();
					mImagePathTemp = cursor.getString(filepath_index);
					String mimeType = cursor.getString(mimetype_index);
					log("path = " + mImagePathTemp + ", mimeType = " + mimeType);
					setImage();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Inserts just before the add tile: [-1111] becomes [a, -1111], then [a, b, -1111], and a
	 * third image overwrites the add tile to give [a, b, c]; once full, nothing more is added.
	 */
	private void setImage() {
		// A null path (a picture without a file path, or a failed screenshot) adds nothing.
		if (mImagePathTemp == null) {
			return;
		}
		if (mImagePathList.size() == 1) {
			mImagePathList.add(0, mImagePathTemp);
		} else if (mImagePathList.size() == 2) {
			mImagePathList.add(1, mImagePathTemp);
		} else if (mImagePathList.size() == 3) {
			mImagePathList.set(2, mImagePathTemp);
		}
		setImgAdapter();
	}

	@Override
	protected void onViewClick(View v) {
		int vId = v.getId();
		// Empty text only shows a toast. Otherwise, the keyboard is hidden and the reply is sent
		// using the thread's fid and tid.
		if (vId == R.id.btn_right) {
			if (mThreadUZ != null) {
				if (TextUtils.isEmpty(mEt_content.getText().toString())) {
					ZZToastUtils.toastMessage(
                            mContext.getApplicationContext(),
							R.string.zz_bs_s_toast_edit_message_not_null);
				} else {
					ZZCommonUtils.hideSoftKeyBoard(mContext,mEt_content);
					
					ZZToastUtils.toastMessage(mContext,
							R.string.zz_bs_s_toast_reply_thread_ing);

					// The image list is passed as it stands, so it can still end with the "-1111"
					// entry.
					BigSdkService.startServiceToReplyOrNewThread(mContext,
							mImagePathList, mEt_content.getText().toString(),
							mThreadUZ.fid, mThreadUZ.tid, null, 3);
				}
			}
		} else if (vId == R.id.iv_left) {
			// Back closes the reply screen through the callback and passes false.
			ZZCommonUtils.hideSoftKeyBoard(mContext,mEt_content);
			mCallBack.backFromThreadDescReply(false);
		}
	}

	/**
	 * Holds the position its tile had when it was bound; setImgAdapter rebinds all tiles after
	 * each change.
	 */
	private class DelImgListener implements View.OnClickListener {
		private int _position;

		public DelImgListener(int position) {
			_position = position;
		}

		@Override
		public void onClick(View v) {
			// When the list is full of images, the add tile is put back first: deleting index 1
			// from [a, b, c] goes through [a, b, c, -1111] to [a, c, -1111].
			if (mImagePathList.size() == 3
					&& !mImagePathList.get(2).equals("-1111")) {
				mImagePathList.add("-1111");
			}
			mImagePathList.remove(_position);
			if (mImagePathList.size() == 0) {
				mImagePathList.add("-1111");
			}
			setImgAdapter();
		}
	}
}
