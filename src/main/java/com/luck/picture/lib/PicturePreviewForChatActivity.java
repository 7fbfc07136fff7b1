/*
 * Shows a swipeable full-screen preview of media items above a horizontal strip of the currently
 * selected items. The user can toggle selection of the visible page, jump to a page from the
 * strip, flip a media-type flag, and send. The page list comes from the intent or from
 * ImagesObservable, and the selection list comes from the intent; both are then changed in place
 * and read by the adapters, the title badge and the send handling. Paging drives chooseImage,
 * which keeps the strip highlight and the badge in step. Sending either starts single or multi
 * cropping or posts the selection on RxBus, and the activity closes after cropping returns, after
 * a send without compression, or after a bus event whose what is 2770.
 */
package com.luck.picture.lib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.adapter.PickerPreviewImageAdapter;
import com.luck.picture.lib.adapter.SimpleFragmentAdapter;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.observable.ImagesObservable;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.ToastManage;
import com.luck.picture.lib.widget.PreviewViewPager;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropMulti;
import com.yalantis.ucrop.model.CutInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 外部预览界面
 */
public class PicturePreviewForChatActivity extends PictureBaseActivity implements
    View.OnClickListener, SimpleFragmentAdapter.OnCallBackActivity {
    private ImageView iv_back, iv_preview_flash_image;
    private TextView tv_image_preview_send, tv_preview_photos_select;
    /**
     * Static, so one value is shared by every instance; it is reset to 0 in onCreate and switched
     * between 0 and 2 only by the flash-image toggle.
     */
    public static int MediaType = 0;//预览或者发送文件的媒体类型
    private PreviewViewPager viewPager;
    /**
     * Index of the page shown; it starts from the "position" extra and then follows
     * onPageSelected.
     */
    private int position;
    /**
     * Both lists are reassigned in onCreate to the lists from the intent or the observable. The
     * strip adapter is built from selectImages, and clicks change selectImages and then call
     * notifyDataSetChanged.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private List<LocalMedia> selectImages = new ArrayList<>();
    private SimpleFragmentAdapter adapter;
    private int screenWidth;
    private RecyclerView recyclerView;
    private PickerPreviewImageAdapter previewImageAdapter;
    private int index;
    private boolean refresh;
    /**
     * Created in onCreate and nulled in onDestroy after its pending callbacks are removed, so the
     * delayed close cannot run after teardown.
     */
    private Handler mHandler;


    /**
     * Runs on the main thread as the annotation requests. Only events whose what is 2770 act: the
     * progress dialog is dismissed and the close is posted 150 ms later, and any other event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity obj) {
        if (obj.what == 2770) {
            dismissDialog();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            }, 150);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation because the field is static and would otherwise keep the value
        // chosen in an earlier preview.
        MediaType = 0;
        setContentView(R.layout.picture_preview_chat);
        // The guard avoids registering the same instance twice; onDestroy does the matching
        // unregister.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        mHandler = new Handler();
        screenWidth = ScreenUtils.getScreenWidth(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        viewPager = findViewById(R.id.preview_pager);
        recyclerView = findViewById(R.id.rv_choose);
        iv_preview_flash_image = findViewById(R.id.iv_preview_flash_image);
        iv_preview_flash_image.setOnClickListener(this);
        tv_preview_photos_select = findViewById(R.id.tv_preview_photos_select);
        tv_preview_photos_select.setOnClickListener(this);
        position = getIntent().getIntExtra("position", 0);
        tv_image_preview_send = findViewById(R.id.tv_image_preview_send);
        tv_image_preview_send.setOnClickListener(this);
        // These clears run before the fields are reassigned, so they only empty the initial lists.
        selectImages.clear();
        images.clear();
        selectImages = (List<LocalMedia>) getIntent().getSerializableExtra("selectList");
        // With "bottom_preview" set, the pages are the list passed in "previewSelectList";
        // otherwise they are the list read from ImagesObservable.
        if (getIntent().getBooleanExtra("bottom_preview", false)) {
            images = (List<LocalMedia>) getIntent().getSerializableExtra("previewSelectList");
        } else {
            images = ImagesObservable.getInstance().readLocalMedias();
        }

        // The views must already be found before these calls, and initRecyclerView needs position
        // and both lists set because it shows the badge for the opening page.
        updateSelectBtnStatus();
        initViewPageAdapterData();
        initRecyclerView();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Stored in the field because the flash toggle reads it.
                PicturePreviewForChatActivity.this.position = position;
                chooseImage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns early when a list is null or position is out of range. Otherwise it highlights the
     * page's media in the strip and scans the selection by path: the first match scrolls the strip
     * to it and shows its 1-based number, and each non-matching item before it resets the badge to
     * the ring. For example, with selection [A,B,C] and page B, i=0 sets the ring, then i=1
     * matches and shows "2". With an empty selection the loop does not run and the badge is left
     * as it was.
     */
    private void chooseImage(int position) {
        if (selectImages == null || images == null || position >= images.size()) {
            return;
        }
        LocalMedia media = images.get(position);
        if (media == null) {
            return;
        }
        previewImageAdapter.setSelectPhoto(media);
        previewImageAdapter.notifyDataSetChanged();//刷新适配器
        //页面切换的时候，updateTitleSelect
        int size = selectImages.size();
        if (position >= images.size()) {
            return;
        }
        for (int i = 0; i < size; i++) {
            LocalMedia localMedia = selectImages.get(i);
            if (localMedia.getPath().equals(media.getPath())) {
                //当前选中
                recyclerView.smoothScrollToPosition(i);
                updateTitleSelect(i);
                return;
            } else {
                //不是当前选中
                updateTitleSelect(-2);
            }
        }
    }


    /**
     * 根据图片路径撤销查询查询在原数据中位置
     */
    private int getPhotoPosition(LocalMedia media) {
        // Linear search by path that returns 0 when nothing matches, so the pager then moves to
        // the first page.
        int size = images.size();
        for (int i = 0; i < size; i++) {
            if (images.get(i).getPath().equals(media.getPath())) {
                return i;
            }
        }
        return 0;
    }


    /**
     * 初始化页面数据
     */

    private void initViewPageAdapterData() {
        // The activity is passed as the OnCallBackActivity, so the fragments reach
        // onActivityBackPressed through it.
        adapter = new SimpleFragmentAdapter(images, this, this);
        adapter.setClose(false);
        viewPager.setAdapter(adapter);
        // Set after the adapter is attached so the pager opens at the requested page.
        viewPager.setCurrentItem(position);
    }

    private void initRecyclerView() {
        previewImageAdapter = new PickerPreviewImageAdapter(selectImages);
        // Each selected item is compared, so the title shows the opening page's number whichever
        // selected item it is.
        if (position < images.size()) {
            LocalMedia media = images.get(position);
            previewImageAdapter.setSelectPhoto(media);
            if (selectImages.size() > 0) {
                for (int i = 0; i < selectImages.size(); i++) {
                    if (media.getPath().equals(selectImages.get(i).getPath())) {
                        updateTitleSelect(i);
                    }
                }
            } else {
                updateTitleSelect(-2);
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(previewImageAdapter);
        // A strip click maps the item back by path to its index in images and moves the pager
        // there. The page change fires onPageSelected, which runs chooseImage to update the
        // highlight and the badge.
        previewImageAdapter.setOnItemClick(new PickerPreviewImageAdapter.OnItemClick() {
            @Override
            public void item(int position) {
                if (position > images.size()) {
                    return;
                }
                //处理小圆点图片
                if (position > selectImages.size()) {
                    return;
                }

                //根据小圆点的图片获取原数据中的position
                viewPager.setCurrentItem(getPhotoPosition(selectImages.get(position)));
            }
        });
    }

    /**
     * The argument is an index into the selection. A negative value such as -2 shows the empty
     * ring, and a non-negative value shows the filled circle with position+1, so index 0 shows
     * "1". With an empty selection the ring is shown instead. It returns early when the value is
     * at least the size of the page list.
     */
    private void updateTitleSelect(int position) {

        if (images == null || position >= images.size()) {
            return;
        }
        if (position >= 0) {
            //存在状态切换为记数status
            if (selectImages.size() == 0) {
                tv_preview_photos_select.setBackgroundResource(R.drawable.bg_shape_ring);
                tv_preview_photos_select.setText(null);
                return;
            }
            tv_preview_photos_select.setBackgroundResource(R.drawable.bg_shape_circle);
            tv_preview_photos_select.setText(String.valueOf(position + 1));

        } else {
            //切换为未记数status
            tv_preview_photos_select.setBackgroundResource(R.drawable.bg_shape_ring);
            tv_preview_photos_select.setText(null);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_preview_photos_select) {
            //选中或未选中的回调
            if (images == null || images.size() <= 0) {
                return;
            }

            // The toggle acts on the page the pager currently shows.
            LocalMedia mImage = images.get(viewPager.getCurrentItem());

            // Selection state is read from the media's checked flag, not from membership in
            // selectImages.
            boolean isChecked = mImage.isChecked();
            //判断是否大于最大的选择数量
            if (selectImages.size() >= config.maxSelectNum && !isChecked) {
                ToastManage.s(mContext,
                    getString(R.string.picture_message_max_num, config.maxSelectNum));
                return;
            }
            if (isChecked) {
                //取消选中
                for (LocalMedia media : selectImages) {
                    if (media.getPath().equals(mImage.getPath())) {
                        mImage.setChecked(false);
                        selectImages.remove(media);
                        break;
                    }
                }
                updateTitleSelect(-2);
            } else {
                //未选中
                if (!checkSelectPhoto(mImage)) {
                    mImage.setChecked(true);
                    selectImages.add(mImage);
                    // The new item is last, so its badge number equals the new selection size.
                    updateTitleSelect(selectImages.size() - 1);
                    recyclerView.smoothScrollToPosition(selectImages.size() - 1);
                }
            }
            updateSelectBtnStatus();
            previewImageAdapter.notifyDataSetChanged();//刷新适配器
        } else if (id == R.id.tv_image_preview_send) {
            //确认发送
            int size = selectImages.size();
            LocalMedia media = null;
            // The type of the first selected item decides both the minimum-count message and
            // whether cropping runs; with an empty selection pictureType is the empty string.
            if (selectImages.size() > 0) {
                media = selectImages.get(0);
            }
            String pictureType = media != null ? media.getPictureType() : "";
            //验证最小选择数量
            if (config.minSelectNum > 0) {
                // The minimum is enforced only in multiple-selection mode; for example, a minimum
                // of 2 with 1 selected shows a toast and stops the send.
                if (size < config.minSelectNum && config.selectionMode == PictureConfig.MULTIPLE) {

                    String str = pictureType.startsWith(PictureConfig.IMAGE)
                        ? getString(R.string.picture_min_img_num, config.minSelectNum)
                        : getString(R.string.picture_min_video_num, config.minSelectNum);
                    ToastManage.s(mContext, str);
                    return;
                }
            }

            //裁剪
            if (config.enableCrop && pictureType.startsWith(PictureConfig.IMAGE)) {
                // Single mode crops only the first selected path; other modes pass every selected
                // path to the multi-crop call.
                if (config.selectionMode == PictureConfig.SINGLE) {
                    originalPath = media.getPath();
                    startCrop(originalPath);
                } else {
                    ArrayList<String> cuts = new ArrayList<>();
                    for (LocalMedia media1 : selectImages) {
                        String path = media1.getPath();
                        cuts.add(path);
                    }
                    startCrop(cuts);
                }
            } else {
                // Without cropping, the selection goes straight to onResult.
                onResult(selectImages);
            }
        } else if (id == R.id.iv_preview_flash_image) {
            if (position == -1) {
                return;
            }
            // The button's selected state mirrors MediaType: 2 while selected, 0 otherwise.
            if (iv_preview_flash_image.isSelected()) {
                MediaType = 0;
                iv_preview_flash_image.setSelected(false);
            } else {
                MediaType = 2;
                iv_preview_flash_image.setSelected(true);
            }
        }
    }

    /**
     * Returns true when any selected item has the same path, so matching is by path rather than by
     * object identity.
     */
    private boolean checkSelectPhoto(LocalMedia image) {
        boolean isRepeat = false;
        for (int i = 0; i < selectImages.size(); i++) {
            LocalMedia media = selectImages.get(i);
            if (media.getPath().equals(image.getPath())) {
                isRepeat = true;
                break;
            }
        }
        return isRepeat;
    }

    /**
     * 刷新当前图片选中数量状态
     */
    private void updateSelectBtnStatus() {
        if (selectImages.size() > 0) {
            tv_image_preview_send.setEnabled(true);
        } else {
            tv_image_preview_send.setEnabled(true);
        }
    }


    @Override
    public void onResult(List<LocalMedia> images) {
        // The selection is posted on the bus with what 2771. Without compression the activity
        // closes at once; with compression a dialog is shown and the close waits for the 2770
        // event handled in eventBus.
        RxBus.getDefault().post(new EventEntity(2771, images));
        if (!config.isCompress) {
            onBackPressed();
        } else {
            showPleaseDialog("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Both crop results go back to the caller through setResult before finish; the
            // multi-crop list is stored under "com.yalantis.ucrop.OutputUriList". Other request
            // codes are ignored.
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    if (data != null) {
                        setResult(RESULT_OK, data);
                    }
                    finish();
                    break;
                case 609:
                    //多图裁剪
                    List<CutInfo> result = UCropMulti.getOutput(data);
                    setResult(RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUriList", (Serializable) result));
                    finish();
                    break;
            }


        } else if (resultCode == UCrop.RESULT_ERROR) {
            Throwable throwable = (Throwable) data.getSerializableExtra(UCrop.EXTRA_ERROR);
            ToastManage.s(mContext, throwable.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // The back button, the bus event and the fragment callback all end here, so closeActivity
        // is the single exit path.
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The page list is emptied and the adapter notified, so the pager holds no items
            // during teardown.
            images.clear();
            adapter.notifyDataSetChanged();
        }
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        if (mHandler != null) {
            // Drops a pending delayed close posted by eventBus.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onActivityBackPressed() {
        onBackPressed();
    }
}
