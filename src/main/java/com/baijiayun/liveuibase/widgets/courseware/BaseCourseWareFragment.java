/*
 * Provides the shared window for managing class documents, cloud files and homework. It inflates
 * one layout and wires the tabs, search box, upload buttons and a paged list, while subclasses
 * supply the room, presenter and view listener through abstract hooks. User actions go out through
 * the presenter, the room's doc list and cloud file view models, or the view listener. Results
 * come back through the BaseCourseWareView callbacks, which push data into one shared adapter and
 * then call showContent to switch between the spinner, the empty hint and the list. The current
 * tab in tabState and the searching flag are read by most handlers and decide which request a
 * refresh, page load, search or image pick sends. onCreateView must run before any callback, since
 * the adapter, the views and the scope provider are only created there.
 */
package com.baijiayun.liveuibase.widgets.courseware;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiahulian.common.cropperv2.BJCommonImageCropHelper;
import com.baijiahulian.common.cropperv2.ThemeConfig;
import com.baijiahulian.common.cropperv2.model.PhotoInfo;
import com.baijiahulian.common.permission.AppPermissions;
import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.utils.FileUtils;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.models.courseware.LPMediaCoursewareModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.livecore.models.file.homework.LPResHomeworkAllModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseUIConstant;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.utils.ExtensionKt;
import com.baijiayun.liveuibase.utils.PermissionTipBuilderFactory;
import com.baijiayun.liveuibase.utils.ToastUtil;
import com.baijiayun.liveuibase.widgets.common.DirRecordTextView;
import com.baijiayun.liveuibase.widgets.courseware.models.TabState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class BaseCourseWareFragment extends Fragment implements BaseCourseWareContract.BaseCourseWareView, View.OnTouchListener {

    /**
     * Request code handed to the system settings dialog when doUploadImage is refused storage read
     * permission.
     */
    public static final int REQUEST_CODE_PERMISSION_WRITE = 12345;


    protected RecyclerView rlCourseware;
    protected BaseCourseWareContract.BaseCourseWarePresenter presenter;
    protected CheckBox cbEnableStudentUpload;
    protected Context context;
    protected View contentView;

    protected SmartRefreshLayout smartRefreshLayout;
    protected ICourseWareViewListener courseWareViewListener;
    protected ScopeProvider scopeProvider;
    /**
     * Subscription that redraws the homework tab when the doc list VM reports a finished refresh.
     * It is kept so that a repeated refresh can dispose the earlier one.
     */
    private Disposable refreshDocListDisposable;
    protected EditText etSearcher;

    /**
     * Tab currently shown. It starts on class documents, and showAsUserType moves students to
     * homework.
     */
    public TabState tabState = TabState.DocFile;
    View tabHomeWork;

    //是否在搜索中
    protected boolean isOnSearching;

    //是否当前列表中的作业文档都支持作业
    protected boolean allIsSupportHomework = true;

    View tabDocTab;
    View tabCloudTab;
    DirRecordTextView tvDirRecordMore;
    /**
     * Cloud directory path from the VM, where the last entry is the directory being shown. On the
     * cloud tab, a non-empty path swaps the upload buttons for the breadcrumb views.
     */
    protected List<LPCloudFileModel> dirRecordList = new ArrayList<>();

    protected BaseCourseWareUploadDialog uploadDialog;
    protected BaseCourseWareFileAdapter courseWareAdapter;

    //默认的拍照框架 本身所在的页面类型
    protected int defaultPickImageOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

    //作业提示现在的状态 检查需求看是否展示对话框
    protected HomeworkRemindStatus homeworkRemindStatus = HomeworkRemindStatus.HAS_SHOW_RST;


    /**
     * Decides whether switching to the homework tab asks the presenter for support info, reminds
     * at once, or stays quiet; updateTabView and updateHomeworkSupport move between the states.
     */
    public enum HomeworkRemindStatus {
        //不再提示
        DO_NOT_REMIND,
        //正在等待服务器的结果返回
        WAITING_FOR_RST,
        //已经展现了对话框则无需展现
        HAS_SHOW_RST
    }

    /**
     * Sets up the list, its adapter and the load-more footer. It needs presenter,
     * courseWareViewListener and contentView already set, because the adapter is built from them
     * here.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void initCoursewareContainer() {
        rlCourseware.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Any press on the list drops search focus and hides the keyboard. Returning false
                // leaves scrolling and item clicks to the list.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    clearEditFocus(etSearcher);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

        });
        rlCourseware.setLayoutManager(new LinearLayoutManager(context));
        // The staff flag is read once, at this point, and handed to the adapter.
        courseWareAdapter = new BaseCourseWareFileAdapter(courseWareViewListener, isTeacherOrAssistant(), context);
        courseWareAdapter.setPresenter(presenter);
        rlCourseware.setAdapter(courseWareAdapter);
        // Pull-down refresh is off. Only pull-up load more is used, and a manual reload goes
        // through the refresh button.
        smartRefreshLayout.setEnableRefresh(false);
        ClassicsFooter classicsFooter = contentView.findViewById(R.id.window_course_ware_file_refresh_footer);
        classicsFooter.setAccentColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color));


        //上拉加载时执行的回调
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Class documents arrive as one list with nothing to page, so only the homework and
            // cloud tabs ask for a next page, with the keyword only while a search is active.
            if (tabState != TabState.DocFile) {

                String keyword = "";
                //搜索中时带上关键词
                if (isOnSearching) {
                    keyword = etSearcher.getText().toString();
                }
                if (tabState == TabState.HomeworkFile) {
                    courseWareViewListener.requestLoadNextPage(keyword);
                } else {
                    getLiveRoom().getCloudFileVM().loadNextPage(keyword);
                }

                // Ends the footer animation after 2000 ms at the latest. The update callbacks
                // below also call finishLoadMore when a page arrives.
                smartRefreshLayout.finishLoadMore(2000);
            } else {
                smartRefreshLayout.finishLoadMore();
            }

        });

        // Load more is offered only when the list is taller than its view and scrolled to the
        // bottom. Example: with range 1000 and extent 400, offset 600 gives 1000 <= 1000 so it can
        // load, while offset 500 cannot. A view 800 high holding 600 of content never pages.
        smartRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canLoadMore(View content) {
                if (rlCourseware == null) {
                    return false;
                }

                int viewHeight = rlCourseware.getHeight();
                int viewRange = rlCourseware.computeVerticalScrollRange();
                int offset = rlCourseware.computeVerticalScrollOffset();
                int extent = rlCourseware.computeVerticalScrollExtent();
                if (viewHeight > viewRange) {
                    return false;
                }
                if (viewRange <= offset + extent) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean canRefresh(View content) {
                return true;
            }
        });
    }


    /**
     * Looks up the three tabs and the breadcrumb view. A breadcrumb tap passes its index to
     * changeDirPosition.
     */
    protected void initTabsAndDirTextView() {
        tabHomeWork = contentView.findViewById(R.id.window_course_ware_homework_tab);
        tabDocTab = contentView.findViewById(R.id.window_course_ware_class_files_tab);
        tabCloudTab = contentView.findViewById(R.id.window_course_ware_cloud_files_tab);

        tvDirRecordMore = contentView.findViewById(R.id.window_course_ware_record_dir_more);
        tvDirRecordMore.setOnItemClickListener(this::changeDirPosition);
    }

    /**
     * Binds the views and the search watcher. The watcher only touches courseWareAdapter when the
     * text changes, so it can be attached before initCoursewareContainer builds the adapter.
     */
    protected void initViewId() {
        initTabsAndDirTextView();
        cbEnableStudentUpload = contentView.findViewById(R.id.window_course_ware_enable_student_upload_check_box);
        rlCourseware = contentView.findViewById(R.id.window_course_ware_file_list_rl);
        smartRefreshLayout = contentView.findViewById(R.id.window_course_ware_file_refresh_layout);

        etSearcher = contentView.findViewById(R.id.window_course_ware_searcher);
        etSearcher.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each change cancels all three pending searches, so typing restarts a 500 ms
                // debounce and only the last text is searched.
                isOnSearching = !TextUtils.isEmpty(s);
                courseWareAdapter.setOnSearching(isOnSearching);
                etSearcher.removeCallbacks(homeworkSearchRunnable);
                etSearcher.removeCallbacks(cloudSearchRunnable);
                etSearcher.removeCallbacks(docSearchRunnable);

                if (isOnSearching) {
                    // While searching, the spinner shows until results arrive. Clearing the box
                    // restores the view for whatever the adapter holds.
                    showContent(BaseUIConstant.ListState.Requesting);
                } else {
                    showContent(getNowAdapterState());
                }
                if (tabState == TabState.HomeworkFile) {
                    // Passes null to drop earlier homework search results on every change, before
                    // any new search is posted.
                    courseWareAdapter.updateHomeworkSearchRst(null);
                    if (isOnSearching) {
                        //延时搜索
                        etSearcher.postDelayed(homeworkSearchRunnable, 500);
                    }
                } else if (tabState == TabState.CloudFile) {
                    // hasChange is false for an edit that removes and inserts nothing, such as
                    // setText("") on an already empty box during a tab switch, so no extra cloud
                    // request goes out.
                    if (hasChange) {
                        //云端情况即使为空也需要请求
                        if (isOnSearching) {
                            etSearcher.postDelayed(cloudSearchRunnable, 500);
                        } else {
                            // Clearing the box asks for the cloud list with an empty keyword
                            // straight away, without the debounce.
                            getLiveRoom().getCloudFileVM().requestSearchFile(etSearcher.getText().toString(), true);
                        }
                    }
                } else {
                    if (isOnSearching) {
                        // No request to the room is sent for documents; the runnable hands the
                        // keyword to the adapter and redraws.
                        etSearcher.postDelayed(docSearchRunnable, 500);
                    }
                }

                setVisibility(R.id.window_course_ware_search_clear, isOnSearching);
            }

            // Written in beforeTextChanged and read in afterTextChanged. It is true when the edit
            // removes or inserts any characters.
            private boolean hasChange;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // count is the number of characters being replaced and after the number being
                // inserted, so both zero means nothing changes.
                hasChange = count + after > 0;
            }
        });
    }

    // A delayed search that comes due after the window was closed is dropped.
    Runnable homeworkSearchRunnable = () -> {
        if (!isAdded()) return;
        presenter.requestSearchHomework(etSearcher.getText().toString());
    };

    /**
     * Also skips when there is no room, since the cloud search goes through the room's VM.
     */
    Runnable cloudSearchRunnable = () -> {
        if (isAdded() && getLiveRoom() != null) {
            getLiveRoom().getCloudFileVM().requestSearchFile(etSearcher.getText().toString(), true);
        }
    };

    Runnable docSearchRunnable = () -> {
        if (!isAdded()) return;
        courseWareAdapter.updateDocSearchKeyword(etSearcher.getText().toString());
        // Redraws at once because the adapter's item count may change with the keyword, and there
        // is no server reply to wait for.
        showContent(getNowAdapterState());
    };

    /**
     * Staff check used for the tabs, the adapter and the homework reminder. In NewSmallGroup rooms
     * a group teacher or assistant also counts, and without a room the user is treated as a
     * student.
     */
    protected boolean isTeacherOrAssistant() {
        if (getLiveRoom() == null) {
            return false;
        }
        if (getLiveRoom().getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup) {
            return getLiveRoom().isTeacherOrAssistant() || getLiveRoom().isGroupTeacherOrAssistant();
        } else {
            return getLiveRoom().isTeacherOrAssistant();
        }
    }


    /**
     * The build order matters. context comes before anything uses it, and the presenter and
     * listener come before initCoursewareContainer hands them to the adapter. showAsUserType runs
     * last, since for students it calls updateTabView, which needs the adapter and all views.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        context = getContext();

        contentView = LayoutInflater.from(context).inflate(R.layout.uibase_courseware_manage_layout, container, false);
        presenter = initPresenter();
        initChildData();
        initViewId();
        // Lifecycle scope that ends the refresh subscription in onRefreshDocList along with the
        // fragment.
        scopeProvider = AndroidLifecycleScopeProvider.from(this);
        courseWareViewListener = initCourseWareViewListener();

        // The root consumes touches (see onTouch), so taps on empty space drop search focus.
        contentView.setOnTouchListener(this);

        contentView.findViewById(R.id.base_courseware_container).setBackground(ThemeDataUtil.getCommonWindowBg(context));
        contentView.findViewById(R.id.window_course_ware_close).setOnClickListener(v -> {
            if (courseWareViewListener != null) {
                courseWareViewListener.onClose();
            }
        });

        initTabView(tabDocTab, TabState.DocFile);
        initTabView(tabCloudTab, TabState.CloudFile);

        initCoursewareContainer();

        // The tab is hidden and gets no click handler unless the partner config value is 1.
        // Students still enter the homework state through showAsUserType.
        if (isEnableHomework()) {
            initTabView(tabHomeWork, TabState.HomeworkFile);
        } else {
            tabHomeWork.setVisibility(View.GONE);
        }

        // Starts with student upload allowed until updateAllowUpdateHomework is called again. For
        // students this also shows both upload buttons.
        updateAllowUpdateHomework(true);

        contentView.findViewById(R.id.window_course_ware_enable_student_upload_tv).setOnClickListener(v -> {
            cbEnableStudentUpload.performClick();
        });

        cbEnableStudentUpload.setOnClickListener(v -> {
            //主动更新状态
            courseWareViewListener.onUpdateAllowUploadHomework(cbEnableStudentUpload.isChecked());
        });

        // Matches the initial tabState of DocFile.
        tabDocTab.setSelected(true);

        // The keyboard action only closes the keyboard; the text watcher drives the search itself.
        etSearcher.setOnEditorActionListener((v, actionId, event) -> {
            clearEditFocus(etSearcher);
            return true;
        });

        contentView.findViewById(R.id.window_course_ware_search_clear).setOnClickListener(v -> {
            clearEditFocus(etSearcher);
            // Emptying the box fires the watcher, which restores the unfiltered view.
            etSearcher.setText("");
        });

        contentView.findViewById(R.id.window_course_ware_upload).setOnClickListener(v -> {
            // Assistants need the document upload right from the admin settings; the other roles
            // are not checked here.
            if (getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant && !getLiveRoom().getAdminAuth().documentUpload) {
                showToast(getString(R.string.base_ui_forbid_upload_ppt));
                return;
            }
            // Homework goes straight to the file picker. The other tabs first ask for an animated
            // or static type through the dialog.
            if (tabState == TabState.HomeworkFile) {
                ExtensionKt.openSystemFileManager(this, BaseUIConstant.UploadType.HomeWork.getValue(), false);
            } else {
                showUploadDialog();
            }
        });

        contentView.findViewById(R.id.window_course_ware_upload_image).setOnClickListener(v -> {
            doUploadImage();
        });

        contentView.findViewById(R.id.window_course_ware_refresh).setOnClickListener(v -> {
            onRefreshDocList();
        });

        contentView.findViewById(R.id.window_course_ware_record_dir_root).setOnClickListener(v -> {
            // Going to the cloud root reloads all cloud files and clears the search. If the box
            // held text, the watcher also sends a cloud request with an empty keyword.
            getLiveRoom().getCloudFileVM().requestCloudFileAll();
            showContent(BaseUIConstant.ListState.Requesting);

            clearEditFocus(etSearcher);
            etSearcher.setText("");
        });

        showAsUserType();

        return contentView;
    }

    /**
     * Staff keep every tab except the cloud tab, which is hidden for users who are not
     * organization users. Students are moved to the homework tab and lose the tab strip, the
     * search box and the allow-upload switch, since homework is all they see.
     */
    private void showAsUserType() {
        if (isTeacherOrAssistant()) {
            if (!isOrganizationUser()) {
                tabCloudTab.setVisibility(View.GONE);
            }
            updateUploadText();
            etSearcher.setHint(R.string.base_course_manage_search_hint);
        } else {
            updateTabView(TabState.HomeworkFile);
            //隐藏标签切换
            setVisibility(R.id.window_course_ware_tab_container, false);
            //修改标题
            TextView title = contentView.findViewById(R.id.base_course_ware_title);
            title.setText(R.string.base_course_manage_homework_tab);
            //隐藏允许学生上传作业
            cbEnableStudentUpload.setVisibility(View.GONE);
            setVisibility(R.id.window_course_ware_enable_student_upload_tv, false);
            //因为学生仅有作业文件
            setVisibility(R.id.window_course_ware_search_container, false);

        }
    }

    /**
     * 上传图片
     */
    protected void doUploadImage() {
        // On Android 13 and newer the picker opens without a storage permission request. Older
        // versions ask for READ_EXTERNAL_STORAGE first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            selectImage();
        } else {
            AppPermissions rxPermissions = AppPermissions.newPermissions(getActivity());

            rxPermissions
                    .request(PermissionTipBuilderFactory.createPermissionTipsView(context, Manifest.permission.READ_EXTERNAL_STORAGE), Manifest.permission.READ_EXTERNAL_STORAGE)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(BaseCourseWareFragment.this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(granted -> {
                        if (granted) {
                            selectImage();
                        } else {
                            // On refusal the user is sent to system settings with
                            // REQUEST_CODE_PERMISSION_WRITE.
                            BaseUtilsKt.showSystemSettingDialog(getActivity(), REQUEST_CODE_PERMISSION_WRITE);
                        }
                    });
        }
    }

    /**
     * Each picked photo is routed by tabState at the moment the picker returns, not when it
     * opened. In the doc tab it goes through sendImageShape, in the cloud tab it becomes a static
     * cloud file flagged as an image, and in the homework tab it becomes image homework.
     */
    private void selectImage() {
        ThemeConfig.Builder builder = new ThemeConfig.Builder();
        // The picker uses the orientation of the hosting page, which is landscape unless a
        // subclass changes defaultPickImageOrientation.
        builder.setScreenOrientation(defaultPickImageOrientation)
                .setMainElementsColor(ContextCompat.getColor(context, R.color.base_product_color_50_press));

        BJCommonImageCropHelper.openImageMulti(context, 20, builder.build(), new BJCommonImageCropHelper.OnHandlerResultCallback() {
            @Override
            public void onHandlerSuccess(List<PhotoInfo> list) {
                switch (tabState) {
                    case DocFile:
                        for (PhotoInfo info : list) {
                            BaseCourseWareFragment.this.presenter.sendImageShape(info.getPhotoPath(), false);
                        }
                        break;
                    case CloudFile:
                        for (PhotoInfo info : list) {
                            BaseCourseWareFragment.this.presenter.sendPPTCloudFile(info.getPhotoPath(), false, true);
                        }
                        break;
                    case HomeworkFile:
                        for (PhotoInfo info : list) {
                            BaseCourseWareFragment.this.presenter.sendHomeWork(info.getPhotoPath(), true);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onHandlerFailure(String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    /**
     * Homework is on only when the partner config value is exactly 1; with no room it is off.
     */
    private boolean isEnableHomework() {
        LiveRoom liveRoom = getLiveRoom();
        if (liveRoom == null) {
            return false;
        }
        return getLiveRoom().getPartnerConfig().enableUseHomeWork == 1;
    }

    private boolean isOrganizationUser() {
        if (getLiveRoom() == null) {
            return false;
        }
        return getLiveRoom().isOrganizationUser();
    }

    protected abstract void initChildData();

    protected abstract ICourseWareViewListener initCourseWareViewListener();

    protected abstract LiveRoom getLiveRoom();

    protected abstract BaseCourseWareContract.BaseCourseWarePresenter initPresenter();

    /**
     * Gives a tab a selected background in the theme color and a stroked normal one, both with
     * rounded top corners; updateTabSelected sets the selection itself. The tabState parameter
     * shadows the field, so each click passes that tab's own state.
     */
    private void initTabView(View tabView, TabState tabState) {

        Drawable selectedDrawable = new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .cornerRadii(UtilsKt.getDp(2), UtilsKt.getDp(2), 0, 0)
                .build();

        Drawable normalDrawable = new DrawableBuilder()
                .strokeWidth((int) UtilsKt.getDp(0.5F))
                .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke))
                .cornerRadii(UtilsKt.getDp(2), UtilsKt.getDp(2), 0, 0)
                .build();

        tabView.setOnClickListener(v -> updateTabView(tabState));
        tabView.setBackground(new StateListDrawableBuilder()
                .normal(normalDrawable)
                .selected(selectedDrawable)
                .build());
    }

    /**
     * Releases the presenter and the adapter and stops the spinner. The listener is nulled last,
     * and the close button checks for null before using it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        courseWareAdapter.destroy();
        stopLoadingAnim();
        courseWareViewListener = null;
    }

    /**
     * Download callbacks are posted to the view's queue so the adapter is updated on the UI
     * thread. A message containing cancel in any letter case counts as a user cancel. Any other
     * message is shown as it is, and a null message gets a generic failure text; both mark the
     * file DownloadFailed.
     */
    @Override
    public void onDownloadFailed(String fileId, String msg) {
        contentView.post(() -> {
            if (msg != null && msg.toLowerCase().contains("cancel")) {
                showToast(context.getResources().getString(R.string.base_course_manage_cancel_download));
                courseWareAdapter.cancelDownload(fileId);
            } else if (msg != null) {
                showToast(msg);
                courseWareAdapter.updateDownloadState(fileId,
                        BaseUIConstant.HomeworkDownloadState.DownloadFailed, 0);
            } else {
                showToast(context.getResources().getString(R.string.base_course_manage_download_failed));
                courseWareAdapter.updateDownloadState(fileId,
                        BaseUIConstant.HomeworkDownloadState.DownloadFailed, 0);
            }
        });
    }

    @Override
    public void onDownloadProgress(String documentId, float progress) {
        contentView.post(() -> courseWareAdapter.updateDownloadState(documentId,
                BaseUIConstant.HomeworkDownloadState.Downloading, progress));
    }

    @Override
    public void onDownloadSuccess(String fileId) {
        // Marks the file downloaded with progress 1, the end of the range that onDownloadProgress
        // passes through.
        contentView.post(() -> courseWareAdapter.updateDownloadState(fileId,
                BaseUIConstant.HomeworkDownloadState.HasDownload, 1));
    }

    /**
     * Shows the spinner, then asks the source for the current tab to reload. With no room it
     * returns before the spinner is shown.
     */
    public void onRefreshDocList() {
        if (getLiveRoom() == null) {
            return;
        }
        showContent(BaseUIConstant.ListState.Requesting);
        switch (tabState) {
            case DocFile:
                getLiveRoom().getDocListVM().requestDocAllReq();
                break;
            case CloudFile:
                getLiveRoom().getCloudFileVM().onRefresh();
                break;
            case HomeworkFile:
                // For staff, the list is also redrawn when the doc list VM reports that a refresh has
                // finished. Everyone asks for the full homework list.
                if (getLiveRoom().isTeacherOrAssistant()) {
                    // One redraw subscription at a time, however often refresh is pressed.
                    if (refreshDocListDisposable != null) {
                        refreshDocListDisposable.dispose();
                    }
                    // When the VM signals that the refresh is done, the view is redrawn from the
                    // adapter's current count on the UI thread.
                    refreshDocListDisposable = getLiveRoom().getDocListVM().getObservableOfRefreshDocList().as(AutoDispose.autoDisposable(scopeProvider))
                            .subscribe(topDocListFinish -> contentView.post(() -> showContent(getNowAdapterState())));
                    getLiveRoom().getDocListVM().requestHomeworkAllList("");
                } else {
                    getLiveRoom().getDocListVM().requestHomeworkAllList("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true for every event, so touches on the root do not reach views below the window. A
     * press anywhere except the search box closes the keyboard.
     */
    @Override
    public boolean onTouch(View v, @NotNull MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && v.getId() != R.id.window_course_ware_searcher) {
            clearEditFocus(etSearcher);
        }
        return true;
    }

    /**
     * Checks each chosen path against the type it was picked for and sends it through the matching
     * presenter call. Processing stops at the first key that is not an UploadType and at the first
     * .bds path, so any later entries in the map are skipped.
     */
    public void onUpload(@NotNull Map<BaseUIConstant.UploadType, String> map) {
        for (Object uploadType : map.keySet()) {
            if (!(uploadType instanceof BaseUIConstant.UploadType)) {
                return;
            }
            String path = map.get(uploadType);
            if (path.endsWith(".bds")) {
                showToast(context.getString(R.string.base_tip_file_type_is_not_support));
                return;
            }
            switch ((BaseUIConstant.UploadType) uploadType) {
                case TransferFromChatImg: {
                    // Chat images must pass the same static file check as static documents.
                    if (FileUtils.checkStaticFilePathValid(path)) {
                        presenter.sendChatImageShape(path);
                    } else {
                        showToast(context.getString(R.string.base_tip_file_type_is_not_support));
                    }
                    break;
                }
                case AnimCloudFile: {
                    if (FileUtils.checkAnimFilePathValid(path)) {
                        presenter.sendPPTCloudFile(path, true, false);
                    } else {
                        showToast(context.getString(R.string.base_tip_please_upload_ppt_or_pptx));
                    }
                    break;
                }
                case StaticCloudFile: {
                    if (FileUtils.checkStaticFilePathValid(path)) {
                        // The third argument tells the presenter whether the static cloud file is
                        // an image.
                        presenter.sendPPTCloudFile(path, false, FileUtils.isImageFile(path));
                    } else {
                        showToast(context.getString(R.string.base_tip_file_type_is_not_support));
                    }
                    break;
                }
                case AnimDoc: {
                    if (FileUtils.checkAnimFilePathValid(path)) {
                        presenter.sendPPTDocument(path, true);
                    } else {
                        showToast(context.getString(R.string.base_tip_please_upload_ppt_or_pptx));
                    }
                    break;
                }
                case StaticDoc: {
                    if (FileUtils.checkStaticFilePathValid(path)) {
                        // Images in the document tab go through sendImageShape; other static files
                        // are sent as non-animated documents.
                        if (FileUtils.isImageFile(path)) {
                            presenter.sendImageShape(path, false);
                        } else {
                            presenter.sendPPTDocument(path, false);
                        }
                    } else {
                        showToast(context.getString(R.string.base_tip_file_type_is_not_support));
                    }
                    break;
                }
                case HomeWork: {
                    if (FileUtils.checkStaticFilePathValid(path)) {
                        presenter.sendHomeWork(path, FileUtils.isImageFile(path));
                    } else {
                        showToast(context.getString(R.string.base_tip_file_type_is_not_support));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }


    @Override
    public void removeUploadDocument(String id) {
        contentView.post(() -> courseWareAdapter.removeUpload(id));
    }

    /**
     * Does nothing for an id that the layout does not contain.
     */
    protected void setVisibility(int viewId, boolean visibleOrNot) {
        View view = contentView.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibleOrNot ? View.VISIBLE : View.GONE);
        }
    }

    protected void showToast(String toast) {
        new ToastUtil(context).setText(toast).show();
    }

    /**
     * The dialog is built once and reused. Its listener reads tabState when a choice is made, so
     * the same dialog picks cloud or document upload types by the current tab. show is skipped
     * while the dialog is already showing.
     */
    protected void showUploadDialog() {
        if (uploadDialog == null) {
            uploadDialog = new BaseCourseWareUploadDialog(context, new BaseCourseWareUploadDialog.IOnChooseUploadTypeListener() {
                @Override
                public void onChooseAnim() {
                    ExtensionKt.openSystemFileManager(BaseCourseWareFragment.this, tabState == TabState.CloudFile ? BaseUIConstant.UploadType.AnimCloudFile.getValue() : BaseUIConstant.UploadType.AnimDoc.getValue(), false);
                }

                @Override
                public void onChooseStatic() {
                    ExtensionKt.openSystemFileManager(BaseCourseWareFragment.this, tabState == TabState.CloudFile ? BaseUIConstant.UploadType.StaticCloudFile.getValue() : BaseUIConstant.UploadType.StaticDoc.getValue(), false);
                }
            });
        }
        if (!uploadDialog.isShowing()) {
            uploadDialog.show();
        }
    }

    /**
     * The last record is the current directory, so a tap on it or an out-of-range index is
     * ignored. Example: with root, A, B, positions 0 and 1 go back to root or A, and 2 does
     * nothing.
     */
    private void changeDirPosition(int position) {
        if (position < 0 || position >= dirRecordList.size() - 1) {
            //越界或点击的是当前目录
            return;
        }
        getLiveRoom().getCloudFileVM().requestBackDirRecord(position);
    }

    /**
     * Integer division floors the size to whole MiB before comparing. With a limit of 5, a file of
     * 5,500,000 bytes (5371 KiB, 5 MiB) passes. A missing file fails, and without a room the limit
     * is 0, so only files under 1 MiB pass.
     */
    private boolean checkUploadFileSize(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        return file.length() / 1024 / 1024 <= getDocumentMaxSize();
    }

    private int getDocumentMaxSize() {
        if (getLiveRoom() == null) {
            return 0;
        }
        return getLiveRoom().getPartnerConfig().documentMaxSize;
    }

    /**
     * Empty or NotEmpty, chosen by the adapter's current item count.
     */
    @NonNull
    private BaseUIConstant.ListState getNowAdapterState() {
        if (courseWareAdapter.getItemCount() == 0) {
            return BaseUIConstant.ListState.Empty;
        } else {
            return BaseUIConstant.ListState.NotEmpty;
        }
    }

    /**
     * After each state, exactly one of the empty hint, the spinner and the list is visible. The
     * empty hint text depends on both the tab and whether a search is active, which gives four
     * messages.
     */
    private void showContent(@NonNull BaseUIConstant.ListState listState) {
        switch (listState) {
            case Empty:
                setVisibility(R.id.window_course_ware_empty_file_container, true);
                setVisibility(R.id.window_course_ware_loading, false);
                String des;
                if (isOnSearching) {
                    des = context.getString(tabState == TabState.HomeworkFile ? R.string.base_course_manage_no_search_homework_file : R.string.base_course_manage_no_search_file);
                } else {
                    des = context.getString(tabState == TabState.HomeworkFile ? R.string.base_course_manage_no_homework_file : R.string.base_course_manage_no_file);
                }
                TextView desView = contentView.findViewById(R.id.window_course_ware_empty_file_des);
                desView.setText(des);

                setVisibility(R.id.window_course_ware_file_refresh_layout, false);
                stopLoadingAnim();
                break;
            case NotEmpty:
                setVisibility(R.id.window_course_ware_empty_file_container, false);
                setVisibility(R.id.window_course_ware_loading, false);
                setVisibility(R.id.window_course_ware_file_refresh_layout, true);
                stopLoadingAnim();
                break;
            case Requesting:
                setVisibility(R.id.window_course_ware_empty_file_container, false);
                setVisibility(R.id.window_course_ware_loading, true);
                setVisibility(R.id.window_course_ware_file_refresh_layout, false);
                startLoadingAnim();
                break;
            default:
                break;
        }
    }

    /**
     * Returns early when the spinner already has an animation, so repeated Requesting states do
     * not restart the spin. Otherwise it turns once around its center every 2000 ms, repeating
     * until stopLoadingAnim clears it.
     */
    private void startLoadingAnim() {
        if (contentView.findViewById(R.id.window_course_ware_loading).getAnimation() != null) {
            return;
        }
        RotateAnimation linearAnim = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        linearAnim.setInterpolator(new LinearInterpolator());
        linearAnim.setDuration(2000);
        linearAnim.setRepeatCount(Animation.INFINITE);
        linearAnim.setFillAfter(true);
        contentView.findViewById(R.id.window_course_ware_loading).setAnimation(linearAnim);
        linearAnim.start();
    }

    private void stopLoadingAnim() {
        contentView.findViewById(R.id.window_course_ware_loading).clearAnimation();
    }


    /**
     * The item is added and shown before the size check. An oversize or missing file therefore
     * still appears in the list, marked UploadFailed with the size tip, and the method returns
     * false; otherwise it returns true.
     */
    @Override
    public boolean addUploadModel(LPUploadingDocumentModel model) {
        courseWareAdapter.addUploadModel(model);
        showContent(getNowAdapterState());
        if (!checkUploadFileSize(model.getFilePath())) {
            // The tip is formatted with the limit in MiB from the partner config.
            String sizeTip = String.format(context.getResources().getString(R.string.base_tip_upload_file_over_size), getDocumentMaxSize());
            courseWareAdapter.updateUploadState(model, BaseUIConstant.FileUploadState.UploadFailed, new LPDocTranslateProgressModel(-1, sizeTip));
            return false;
        }
        return true;
    }

    @Override
    public void startTranslate(LPUploadingDocumentModel model) {
        contentView.post(() -> courseWareAdapter.updateUploadState(model, BaseUIConstant.FileUploadState.Translating, null));
    }

    @Override
    public void translateProgress(String id, int progress) {

    }

    @Override
    public void translateFailure(LPUploadingDocumentModel model, LPDocTranslateProgressModel progressModel) {
        contentView.post(() -> courseWareAdapter.updateUploadState(model, BaseUIConstant.FileUploadState.TranslateFailed, progressModel));
    }

    @Override
    public void uploadProgress(String id, int progress) {

    }

    /**
     * The failure message reaches the adapter through a translate progress model, the same type
     * translateFailure uses.
     */
    @Override
    public void uploadFailure(LPUploadingDocumentModel model, String msg) {
        contentView.post(() -> {
            LPDocTranslateProgressModel progressModel = new LPDocTranslateProgressModel(-1, msg);
            courseWareAdapter.updateUploadState(model, BaseUIConstant.FileUploadState.UploadFailed, progressModel);
        });
    }

    /**
     * The homework reminder check and the cloud reload run only on a real tab change. The rest
     * runs every time and resets the search box, hint, upload label, homework hint views,
     * breadcrumbs and content state for the tab.
     */
    protected void updateTabView(TabState state) {
        if (tabState != state) {
            // For staff entering homework: while support is not known to be lacking and reminders
            // are on, the status becomes WAITING_FOR_RST and the presenter is asked. If
            // updateHomeworkSupport then reports false, the reminder shows and the status becomes
            // HAS_SHOW_RST, so later visits remind at once without asking. A true answer leaves
            // WAITING_FOR_RST, so the next visit asks again. DO_NOT_REMIND stops both paths.
            if (state == TabState.HomeworkFile && isTeacherOrAssistant()) {
                if (allIsSupportHomework && homeworkRemindStatus != HomeworkRemindStatus.DO_NOT_REMIND) {
                    homeworkRemindStatus = HomeworkRemindStatus.WAITING_FOR_RST;
                    presenter.requestHomeworkSupport();
                } else if (homeworkRemindStatus == HomeworkRemindStatus.HAS_SHOW_RST) {
                    courseWareViewListener.onRemindHomeworkSupport();
                }
            }
            if (state == TabState.CloudFile) {
                //执行一次刷新操作
                getLiveRoom().getCloudFileVM().onRefresh();
                showContent(BaseUIConstant.ListState.Requesting);
            }
        }
        // Assigned before the text is cleared, so the watcher fired by setText sees the new tab.
        tabState = state;
        courseWareAdapter.updateTabState(tabState);
        updateTabSelected();
        // Clearing runs the watcher under the new tab. For a box that is already empty it sends
        // nothing.
        etSearcher.setText("");
        etSearcher.setHint(tabState == TabState.HomeworkFile ? R.string.base_course_manage_homework_search_hint : R.string.base_course_manage_search_hint);
        updateUploadText();
        clearEditFocus(etSearcher);
        updateHomeworkHintVisibility();
        updateFinderRecordView();
        showContent(getNowAdapterState());
    }

    /**
     * Takes any View so that any view can drop focus; the keyboard is hidden only for an EditText.
     */
    protected void clearEditFocus(View editText) {
        editText.clearFocus();
        if (editText instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) contentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void updateUploadText() {
        TextView uploadTv = contentView.findViewById(R.id.window_course_ware_upload_name);
        uploadTv.setText(tabState == TabState.HomeworkFile ? R.string.base_course_manage_upload_homework_file : R.string.base_course_manage_upload_file);
    }

    protected void updateTabSelected() {
        tabDocTab.setSelected(tabState == TabState.DocFile);
        tabCloudTab.setSelected(tabState == TabState.CloudFile);
        tabHomeWork.setSelected(tabState == TabState.HomeworkFile);
    }

    /**
     * Stores the path and rebuilds the breadcrumb labels. Labels use each entry's name up to the
     * first entry with a search key, whose key becomes the last label. Example: root, A, search x,
     * B gives root, A, x. An empty list only swaps the breadcrumbs back to the upload buttons.
     */
    @Override
    public void updateCloudDirRecord(List<LPCloudFileModel> list) {
        dirRecordList = list;
        updateFinderRecordView();

        if (list.size() == 0) {
            return;
        }

        List<String> itemList = new ArrayList<>();
        for (LPCloudFileModel model : list) {
            if (!TextUtils.isEmpty(model.getSearchKey())) {
                itemList.add(model.getSearchKey());
                break;
            } else {
                itemList.add(model.getName());
            }
        }
        tvDirRecordMore.updateItems(itemList);
    }

    /**
     * The upload buttons and the breadcrumbs never show together. The breadcrumbs appear only on
     * the cloud tab with a non-empty path.
     */
    protected void updateFinderRecordView() {
        boolean showUpload = (tabState != TabState.CloudFile) || dirRecordList.size() == 0;
        setVisibility(R.id.window_course_ware_upload, showUpload);
        setVisibility(R.id.window_course_ware_upload_image, showUpload);

        setVisibility(R.id.window_course_ware_record_dir_root, !showUpload);
        setVisibility(R.id.window_course_ware_record_dir_more, !showUpload);
    }

    /**
     * The homework hint and the allow-upload switch show only on the homework tab. For students,
     * showAsUserType hides the switch again after this runs.
     */
    protected void updateHomeworkHintVisibility() {
        setVisibility(R.id.window_course_ware_tab_hint, tabState == TabState.HomeworkFile);
        setVisibility(R.id.window_course_ware_tab_hint_icon, tabState == TabState.HomeworkFile);
        setVisibility(R.id.window_course_ware_enable_student_upload_check_box, tabState == TabState.HomeworkFile);
        setVisibility(R.id.window_course_ware_enable_student_upload_tv, tabState == TabState.HomeworkFile);
    }

    @Override
    public void updateAllDocList(@NotNull List<LPDocModel> list) {
        courseWareAdapter.updateAllDocList(list);
        showContent(getNowAdapterState());
    }

    @Override
    public void updateAllHomework(@NotNull LPResHomeworkAllModel homeworkAllModel) {
        // A homework page also ends the load-more footer started by the load-more listener, as the
        // search and cloud updates below do.
        courseWareAdapter.updateAllHomework(homeworkAllModel);
        showContent(getNowAdapterState());
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void updateHomeworkSearchRst(LPResHomeworkAllModel homeworkAllModel) {
        courseWareAdapter.updateHomeworkSearchRst(homeworkAllModel);
        showContent(getNowAdapterState());
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void updateAllCloudFile(List<LPCloudFileModel> list) {
        courseWareAdapter.updateAllCloudFile(list);
        showContent(getNowAdapterState());
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void updateMediaCoursewareList(List<LPMediaCoursewareModel> list) {
        courseWareAdapter.updateMediaCoursewareList(list);
        showContent(getNowAdapterState());
    }

    /**
     * For staff only the checkbox changes. For students the value also shows or hides both upload
     * buttons.
     */
    @Override
    public void updateAllowUpdateHomework(boolean allowUploadHomework) {
        cbEnableStudentUpload.setChecked(allowUploadHomework);
        if (!isTeacherOrAssistant()) {
            int vis = allowUploadHomework ? View.VISIBLE : View.GONE;
            contentView.findViewById(R.id.window_course_ware_upload).setVisibility(vis);
            contentView.findViewById(R.id.window_course_ware_upload_image).setVisibility(vis);
        }
    }

    /**
     * Stores the support flag. The reminder shows only when a tab switch is waiting for this
     * answer and not all documents support homework, and then the status moves to HAS_SHOW_RST.
     */
    @Override
    public void updateHomeworkSupport(boolean allHomeworkSupport) {
        allIsSupportHomework = allHomeworkSupport;
        if (homeworkRemindStatus == HomeworkRemindStatus.WAITING_FOR_RST && !allIsSupportHomework) {
            courseWareViewListener.onRemindHomeworkSupport();
            homeworkRemindStatus = HomeworkRemindStatus.HAS_SHOW_RST;
        }
    }

}
