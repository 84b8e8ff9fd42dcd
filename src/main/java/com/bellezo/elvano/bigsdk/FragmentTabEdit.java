/*
 * Drives a screen for writing a forum post. The user picks a forum from a cached list, types text
 * and attaches up to three pictures from the camera, the gallery or a screenshot. Picture paths
 * and a "-1111" marker for the add tile share one list, which the grid adapter renders directly.
 * Background work (loading forums, taking a screenshot) reports back through mHandler, which shows
 * the chooser or adds the picture. Camera and gallery results come back through onActivityResult.
 * Sending passes the list, the text and the forum to BigSdkService, and isSending blocks repeat
 * posts until clearContent runs.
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
import android.widget.TextView;

import com.bellezo.elvano.base.BaseFragmentWithTitleBar;
import com.bellezo.elvano.base.BaseInit;
import com.bellezo.elvano.model.Forum;
import com.bellezo.elvano.utils.ZZCommonUtils;
import com.bellezo.elvano.utils.ZZFileCache;
import com.bellezo.elvano.utils.ZZSDKUtils;
import com.bellezo.elvano.utils.ZZSdCacheTools;
import com.bellezo.elvano.utils.ZZTaskExecutor;
import com.bellezo.elvano.utils.ZZToastUtils;
import com.bellezo.elvano.widget.DialogCatalogChooser;
import com.bellezo.elvano.widget.DialogLoading;
import com.bellezo.elvano.widget.DialogPicChooser;

import java.io.File;
import java.util.ArrayList;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class FragmentTabEdit extends BaseFragmentWithTitleBar {

    private GridView mGridView;
    private TextView mTv_catalog;
    private EditText mEt_content;
    private View mLl_img;
    private DialogCatalogChooser mDialogCatalogChooser;
    private Forum mSelectedForum;
    private DialogPicChooser mDialogPicChooser;
    /**
     * Picture paths in display order plus the "-1111" add-tile marker; the grid adapter reads this
     * same list, so each change here is followed by setImgAdapter to redraw it.
     */
    private ArrayList<String> mImagePathList = new ArrayList<>();
    private QuickAdapter<String> mAdapter;
    /**
     * Path of the picture being added; written before the camera starts, by the gallery result or
     * by the screenshot task, and read by setImage.
     */
    private String mImagePathTemp;
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * Pixel height given to every grid cell, computed once after the first layout; it stays 0
     * until then.
     */
    private int _ll_img_height = 0;
    private DialogLoading mDialogLoading;
    /**
     * True from an accepted send until clearContent is called, so a second tap on send only shows
     * a wait toast.
     */
    private boolean isSending = false;

    /**
     * Message 0 carries the forum list loaded in the background; message 1 signals that the
     * screenshot task has finished.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (msg.obj != null) {
                    // Built only when the list is non-null and then reused, because onViewClick
                    // shows an existing chooser instead of loading again; a null list shows
                    // nothing, and the next tap retries the load.
                    mDialogCatalogChooser = new DialogCatalogChooser(mContext,
                            (ArrayList<Forum>) msg.obj,
                            new DialogCatalogChooser.OnForumSelectedLisener() {
                                @Override
                                public void onForumSelected(Forum forum) {
                                    mSelectedForum = forum;
                                    // Label is the forum name, plus " -- " and the type name when
                                    // the forum has a typeDetail, e.g. "Help -- Bugs".
                                    mTv_catalog.setText(new StringBuilder(String.valueOf(forum.name)).append(
                                            mSelectedForum.typeDetail == null ? "" : " -- " + mSelectedForum.typeDetail.typename
                                    ).toString());
                                }
                            });
                    mDialogCatalogChooser.show();
                }
            } else if (msg.what == 1) {
                // 刷新图片
                if (mDialogLoading != null)
                    mDialogLoading.cancel();

                // Adds the screenshot path set by the background task; a null path from
                // getScreenshot leaves the list unchanged.
                setImage();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log("onCreateView");
        View view = inflater.inflate(R.layout.zz_bs_fragment_tab_edit, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTv_catalog = (TextView) view.findViewById(R.id.tv_catalog);
        mEt_content = (EditText) view.findViewById(R.id.et_content);

        mTv_catalog.setOnClickListener(this);
        setTopLeftVisible(false);
        setTitle(R.string.zz_bs_s_tab_edit_top_title);
        setTopRightTxt(R.string.zz_bs_s_tab_edit_top_btn_send);

        mLl_img = view.findViewById(R.id.ll_img);
        mGridView = (GridView) view.findViewById(R.id.gridview);
        // Cell height depends on the measured height of mLl_img, which is only known after layout,
        // so the grid setup waits for the first global layout.
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {

                // The listener removes itself so the setup runs once; otherwise every later layout
                // pass would append another "-1111" tile. Releases older than Jelly Bean only have
                // the older method name.
                if (ZZSDKUtils.hasJellyBean()) {
                    mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                try {
                    int max_height = getResources().getDimensionPixelSize(R.dimen.zz_bs_d_tab_edit_img_height_max);
                    // Three rows share the container, minus two spacings: a 600px container with
                    // 10px spacing gives 600/3 - 20 = 180px, which is then capped at the max
                    // dimension.
                    _ll_img_height = mLl_img.getHeight() / 3 - getResources().getDimensionPixelSize(R.dimen.zz_bs_d_tab_edit_img_vertical_spacing) * 2;
                    if (_ll_img_height > max_height)
                        _ll_img_height = max_height;

                    // The list starts as just the add tile; setImage treats size 1 as "no pictures
                    // yet".
                    mImagePathList.add("-1111");

                    setImgAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile opens the picture chooser; picture cells react only through
                // their delete button.
                if ("-1111".equals(mAdapter.getItem(position))) {
                    if (mDialogPicChooser == null)
                        mDialogPicChooser = new DialogPicChooser(mContext, new DialogPicChooser.OnModeChangedLisener() {
                            @Override
                            public void onModeChanged(int mode) {
                                if (mode == 1) {
                                    // 拍摄
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // Timestamped file name in the temp cache; kept in the field
                                    // because the camera writes to this file and onActivityResult
                                    // checks that it exists.
                                    mImagePathTemp = ZZSdCacheTools.getTempCacheDir(mContext.getApplicationContext()) + "/camera_" + System.currentTimeMillis() + ".jpg";
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImagePathTemp)));
                                    // Request codes 1001 (camera) and 1002 (gallery) are the ones
                                    // matched in onActivityResult.
                                    getParentFragment().startActivityForResult(intent, 1001);
                                } else if (mode == 2) {
                                    // 从相册选择
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setType("image/*");
                                    getParentFragment().startActivityForResult(intent, 1002);
                                } else if (mode == 3) {
                                    // 截屏
                                    showScreenshotDialog();
                                    // The screenshot is taken off the main thread; the loading
                                    // dialog shown just before is cancelled when message 1
                                    // arrives.
                                    ZZTaskExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            mImagePathTemp = mCallBack.getScreenshot();
                                            mHandler.sendEmptyMessage(1);
                                        }
                                    });
                                }
                            }
                        });
                    mDialogPicChooser.show();
                }
            }
        });
    }

    /**
     * 显示截屏 提示框
     */
    private void showScreenshotDialog() {
        try {
            // One dialog is reused for every screenshot; failures are caught so the screenshot
            // task below still runs.
            if (mDialogLoading == null)
                mDialogLoading = new DialogLoading(mContext);
            mDialogLoading.setContent(R.string.zz_bs_s_dialog_screenshot_ing);
            mDialogLoading.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置图片资源 显示
     */
    private void setImgAdapter() {
        // The first call creates the adapter over mImagePathList and attaches it; later calls
        // refresh it from the list.
        if (mAdapter != null) {
            mAdapter.replaceAll(mImagePathList);
        } else {
            int layoutId = R.layout.zz_bs_layout_adapter_tab_edit_img;
            // Cell layout is chosen once, when the adapter is created, from the orientation flag.
            if (BaseInit.getInstance()._isPortrait)
                layoutId = R.layout.zz_bs_layout_adapter_tab_edit_img_port;
            log("imageAdapter portrait = " + BaseInit.getInstance()._isPortrait + ", layoutId = " + layoutId);
            mAdapter = new QuickAdapter<String>(mContext, layoutId, mImagePathList) {
                @Override
                protected void convert(BaseAdapterHelper helper, String item) {
                    // Every cell is forced to full column width and the computed height so the
                    // rows fit the container.
                    ViewGroup.LayoutParams params = helper.getView().getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = _ll_img_height;
                    helper.getView().setLayoutParams(params);

                    if (item.equals("-1111")) {
                        ((ImageView) helper.getView(R.id.iv_img)).setScaleType(ImageView.ScaleType.FIT_XY);
                        helper.setImageResource(R.id.iv_img, R.drawable.zz_bs_ic_img_add);
                        // The add-tile icon is also loaded through the image loader with the
                        // drawable scheme, which wraps the resource id as a string.
                        helper.setImageUrl(R.id.iv_img, ImageDownloader.Scheme.DRAWABLE.wrap(R.drawable.zz_bs_ic_img_add + ""), mImageLoader, null);
                        helper.getView(R.id.iv_del).setVisibility(View.GONE);
                    } else {
                        ((ImageView) helper.getView(R.id.iv_img)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        helper.getView(R.id.iv_del).setVisibility(View.VISIBLE);
                        helper.setImageUrl(R.id.iv_img, ImageDownloader.Scheme.FILE.wrap(item), mImageLoader, null);
                        // The delete listener captures the position at bind time; the adapter is
                        // refreshed after every list change, so each rebind uses the current
                        // position.
                        helper.getView(R.id.iv_del).setOnClickListener(new DelImgListener(helper.getPosition()));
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Keeps the File constructor from receiving null when no temp path was ever set.
        if (mImagePathTemp == null)
            mImagePathTemp = "";
        File imageFile = new File(mImagePathTemp);
        if (mContext != null) {
            // resultCode is not checked; a camera result counts only if the target file exists, so
            // a cancelled capture adds nothing.
            if (requestCode == 1001 && imageFile.exists()) {
                // 拍照取回
                setImage();
            } else if (requestCode == 1002 && data != null) {
                // 本地图片取回
                Uri originalUri = data.getData();

                try {
                    log("originalUri = " + originalUri.toString() + ", scheme = " + originalUri.getScheme() + ", path = " + originalUri.getPath());
                    // File URIs carry the path directly; other URIs are looked up in MediaStore
                    // for the DATA column.
                    if (originalUri.getScheme().equals("file")) {
                        mImagePathTemp = originalUri.getPath();
                        setImage();
                    } else {
                        String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
                        // 查询多媒体数据库
                        Cursor cursor = getActivity().managedQuery(originalUri, proj, null, null, null);
                        // 获取路径和类型所在的列索引
                        int filepath_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // The column lookups throw if a column is missing, and that is caught
                        // below, so no picture is added.
                        int mimetype_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
                        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                        cursor.moveToFirst();
                        // 最后根据索引值获取图片路径
                        mImagePathTemp = cursor.getString(filepath_index);
                        String mimeType = cursor.getString(mimetype_index);
                        // The MIME type is only logged, not used to filter the picture.
                        log("path = " + mImagePathTemp + ", mimeType = " + mimeType);
                        setImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Keeps at most three entries, with the "-1111" add tile always last until the third picture
     * replaces it. With one entry the picture goes in front of the tile, with two it goes at index
     * 1, and with three it overwrites index 2 (the tile or the third picture). A null path (a
     * picture without a file path, or a failed screenshot) adds nothing.
     */
    private void setImage() {
        if (mImagePathTemp == null)
            return;
        if (mImagePathList.size() == 1)
            mImagePathList.add(0, mImagePathTemp);
        else if (mImagePathList.size() == 2)
            mImagePathList.add(1, mImagePathTemp);
        else if (mImagePathList.size() == 3)
            mImagePathList.set(2, mImagePathTemp);

        setImgAdapter();
    }

    /**
     * Receives the outcome of a send; it always re-enables sending, and on success it resets the
     * form to its starting state.
     */
    public void clearContent(boolean result) {
        isSending = false;
        if (result) {
            try {
                mSelectedForum = null;
                mTv_catalog.setText(R.string.zz_bs_s_tab_edit_catalog);
                mEt_content.setText("");
                mImagePathList.clear();
                // Restores the single add tile that setImage relies on as the empty state.
                mImagePathList.add("-1111");

                setImgAdapter();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onViewClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_right) {
            // 发帖
            if (isSending) {
                ZZToastUtils.toastMessage(mContext.getApplicationContext(), R.string.zz_bs_s_toast_edit_forum_ing_wait);
            } else {
                // Checks run in order: text must be non-empty, then a forum must be chosen.
                if (TextUtils.isEmpty(mEt_content.getText().toString())) {
                    ZZToastUtils.toastMessage(mContext.getApplicationContext(), R.string.zz_bs_s_toast_edit_message_not_null);
                } else if (mSelectedForum == null) {
                    ZZToastUtils.toastMessage(mContext.getApplicationContext(), R.string.zz_bs_s_toast_edit_forum_not_null);
                } else {
                    isSending = true;
                    ZZCommonUtils.hideSoftKeyBoard(mContext, mEt_content);
                    ZZToastUtils.toastMessage(mContext, R.string.zz_bs_s_toast_edit_forum_ing);

                    // The list is passed as is, with the forum id and the type id (or null). If
                    // the service does not start, isSending is reset at once so the user can
                    // retry; otherwise it stays set until clearContent.
                    if (!BigSdkService.startServiceToReplyOrNewThread(mContext, mImagePathList, mEt_content.getText().toString(), mSelectedForum.fid, null,
                            mSelectedForum.typeDetail == null ? null : mSelectedForum.typeDetail.typeid, 2)) {
                        isSending = false;
                    }
                }
            }
        } else if (vId == R.id.tv_catalog) {
            // 选择版区
            if (mDialogCatalogChooser != null) {
                mDialogCatalogChooser.show();
            } else {
                // The forum list is read from the file cache in the background; the handler then
                // builds the chooser on its own thread.
                ZZTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<Forum> list = ZZFileCache.getForums(BaseInit.getInstance()._appContext);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = list;
                        mHandler.sendMessage(msg);
                    }
                });
            }
        }
    }


    /**
     * Click handler for the delete button on a picture cell, bound to that cell's position.
     */
    private class DelImgListener implements View.OnClickListener {
        private int _position;

        public DelImgListener(int position) {
            _position = position;
        }

        @Override
        public void onClick(View v) {
            // With three pictures there is no tile, so one is appended before removal to keep the
            // tile last, e.g. [a,b,c] delete 0 gives [a,b,c,-1111] and then [b,c,-1111].
            if (mImagePathList.size() == 3 && !mImagePathList.get(2).equals("-1111"))
                mImagePathList.add("-1111");
            mImagePathList.remove(_position);
            // If removal ever empties the list, the add tile is restored so the grid still offers
            // a way to add pictures.
            if (mImagePathList.size() == 0)
                mImagePathList.add("-1111");

            setImgAdapter();
        }
    }

}
