/*
 * Keeps every source of rows (uploads, documents, media, cloud files, homework and download
 * states) in fields; each update method stores its data and calls refresh. refresh rebuilds the
 * row list from scratch, upload rows for the current tab first, then the tab's own items, and
 * notifies the whole list. Each Row carries Runnables already bound to the listener, so binding
 * only copies texts and actions into the holder.
 */
package com.baijiayun.liveuibase.widgets.courseware;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.models.courseware.LPMediaCoursewareModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.livecore.models.file.homework.LPResHomeworkAllModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseUIConstant;
import com.baijiayun.liveuibase.widgets.courseware.models.TabState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The files of the courseware manager's tab: the tab's uploads in progress first, then the class's
 * documents (those matching the search) and media, the cloud disk's files, or the homework (or what
 * a search found), each with its state. A document or cloud file opens on the courseware when
 * tapped, and staff may delete it; a cloud folder is entered.
 */
public class BaseCourseWareFileAdapter extends RecyclerView.Adapter<BaseCourseWareFileAdapter.ViewHolder> {
    private final ICourseWareViewListener listener;
    private final boolean isTeacherOrAssistant;
    private final Context context;
    private BaseCourseWareContract.BaseCourseWarePresenter presenter;
    private TabState tabState = TabState.DocFile;
    private boolean onSearching;
    private String docKeyword = "";
    /**
     * A LinkedHashMap keeps upload rows in the order they were added; the value is the state text
     * shown beside the file name.
     */
    private final Map<LPUploadingDocumentModel, String> uploads = new LinkedHashMap<>();
    /**
     * Records the tab that was active when each upload was added, so an upload shows only on that
     * tab.
     */
    private final Map<LPUploadingDocumentModel, TabState> uploadTabs = new HashMap<>();
    /**
     * Keyed by homework id; the value is the download state text shown on that homework's row.
     */
    private final Map<String, String> downloads = new HashMap<>();
    private List<LPDocModel> docs = new ArrayList<>();
    private List<LPMediaCoursewareModel> media = new ArrayList<>();
    private List<LPCloudFileModel> cloudFiles = new ArrayList<>();
    private LPResHomeworkAllModel homework = new LPResHomeworkAllModel();
    /**
     * Stays null until a search result arrives; while searching with no result, the homework tab
     * shows only upload rows.
     */
    private LPResHomeworkAllModel homeworkSearchRst;
    private final List<Row> rows = new ArrayList<>();

    /** A row: its texts, and what a tap and its delete do (null when they do nothing). */
    private static class Row {
        final String name;
        final String state;
        final Runnable onClick;
        final Runnable onDelete;

        Row(String name, String state, Runnable onClick, Runnable onDelete) {
            this.name = name;
            this.state = state;
            this.onClick = onClick;
            this.onDelete = onDelete;
        }
    }

    public BaseCourseWareFileAdapter(ICourseWareViewListener listener, boolean isTeacherOrAssistant, Context context) {
        this.listener = listener;
        this.isTeacherOrAssistant = isTeacherOrAssistant;
        this.context = context;
    }

    public void setPresenter(BaseCourseWareContract.BaseCourseWarePresenter presenter) {
        this.presenter = presenter;
    }

    public void setOnSearching(boolean onSearching) {
        this.onSearching = onSearching;
        // Leaving search clears the keyword, so the document tab lists every document again.
        if (!onSearching) docKeyword = "";
        refresh();
    }

    public void updateDocSearchKeyword(String keyword) {
        // The keyword is matched as a case-sensitive substring of document names; an empty keyword
        // matches all.
        docKeyword = keyword;
        refresh();
    }

    public void updateTabState(TabState tabState) {
        this.tabState = tabState;
        refresh();
    }

    public void updateAllDocList(List<LPDocModel> list) {
        docs = list;
        refresh();
    }

    public void updateMediaCoursewareList(List<LPMediaCoursewareModel> list) {
        media = list;
        refresh();
    }

    public void updateAllCloudFile(List<LPCloudFileModel> list) {
        cloudFiles = list;
        refresh();
    }

    public void updateAllHomework(LPResHomeworkAllModel homeworkAllModel) {
        homework = homeworkAllModel;
        refresh();
    }

    public void updateHomeworkSearchRst(@Nullable LPResHomeworkAllModel homeworkAllModel) {
        homeworkSearchRst = homeworkAllModel;
        refresh();
    }

    public void addUploadModel(LPUploadingDocumentModel model) {
        // A model already present keeps its position in the map, but its text returns to uploading
        // and its tab becomes the current one.
        uploads.put(model, context.getString(R.string.base_course_manage_uploading));
        uploadTabs.put(model, tabState);
        refresh();
    }

    public void removeUpload(String filePath) {
        uploads.keySet().removeIf(model -> model.getFilePath().equals(filePath));
        // Removes every upload with that path, then drops the tab tags of removed models so both
        // maps keep the same keys.
        uploadTabs.keySet().retainAll(uploads.keySet());
        refresh();
    }

    public void updateUploadState(LPUploadingDocumentModel model, BaseUIConstant.FileUploadState state, @Nullable LPDocTranslateProgressModel progress) {
        String text;
        // A model that was never added through addUploadModel has no tab tag, so the entry this
        // creates is never shown.
        switch (state) {
            case Translating:
                text = context.getString(R.string.base_course_manage_translating);
                break;
            case TranslateFailed:
                text = context.getString(R.string.base_course_manage_translate_failed);
                break;
            case UploadFailed:
                // The progress model's message wins when present; otherwise the generic failure
                // text is used.
                text = progress != null && progress.message != null ? progress.message : context.getString(R.string.base_course_manage_upload_failed);
                break;
            default:
                text = context.getString(R.string.base_course_manage_uploading);
        }
        uploads.put(model, text);
        refresh();
    }

    public void updateDownloadState(String fileId, BaseUIConstant.HomeworkDownloadState state, float progress) {
        switch (state) {
            case Downloading:
                // progress is a fraction, truncated to a whole percent: 0.456 becomes 45.
                downloads.put(fileId, context.getString(R.string.base_course_manage_downloading, (int) (progress * 100)));
                break;
            case DownloadFailed:
                downloads.put(fileId, context.getString(R.string.base_course_manage_download_failed));
                break;
            default:
                // Every state other than downloading or failed is shown as downloaded.
                downloads.put(fileId, context.getString(R.string.base_course_manage_downloaded));
        }
        refresh();
    }

    public void cancelDownload(String fileId) {
        downloads.remove(fileId);
        refresh();
    }

    public void destroy() {
        // Tab state, lists and the keyword are kept; only uploads, downloads, rows and the
        // presenter are dropped.
        uploads.clear();
        downloads.clear();
        rows.clear();
        presenter = null;
    }

    private void refresh() {
        rows.clear();
        for (Map.Entry<LPUploadingDocumentModel, String> upload : uploads.entrySet()) {
            // A missing tag gives null, which never equals the current tab, so such an upload is
            // skipped.
            if (uploadTabs.get(upload.getKey()) != tabState) continue;
            String path = upload.getKey().getFilePath();
            // Shows only the part after the last '/': "/sdcard/a.ppt" gives "a.ppt"; a path with
            // no '/' gives lastIndexOf -1, so the whole path is shown.
            rows.add(new Row(path.substring(path.lastIndexOf('/') + 1), upload.getValue(), null, null));
        }
        switch (tabState) {
            case DocFile:
                for (LPDocModel doc : docs) {
                    if (docKeyword.isEmpty() || doc.name.contains(docKeyword)) {
                        // Only teachers and assistants get a delete action; false marks a class
                        // document rather than a cloud file.
                        rows.add(new Row(doc.name, "", () -> listener.onPlayFile(doc.docId),
                                isTeacherOrAssistant ? () -> listener.onDeleteFile(doc.docId, false) : null));
                    }
                }
                // Media rows ignore the search keyword and have neither a tap nor a delete action.
                for (LPMediaCoursewareModel item : media) rows.add(new Row(item.name, "", null, null));
                break;
            case CloudFile:
                for (LPCloudFileModel file : cloudFiles) {
                    if (file.isDir) {
                        // A folder row is labelled as a folder; tapping it enters the folder, and
                        // it has no delete.
                        rows.add(new Row(file.name, context.getString(R.string.base_course_manage_folder), () -> listener.onEnterFolder(file), null));
                    } else {
                        // true tells the listener this is a cloud disk file.
                        rows.add(new Row(file.name, "", () -> listener.onPlayFile(file.fileId), () -> listener.onDeleteFile(file.fileId, true)));
                    }
                }
                break;
            case HomeworkFile:
                // While searching, the search result replaces the full homework list.
                LPResHomeworkAllModel shown = onSearching ? homeworkSearchRst : homework;
                if (shown == null) break;
                for (LPResHomeworkAllModel.Homework item : shown.list) {
                    String state = downloads.get(item.homeworkId);
                    // Staff see the uploader after the name, e.g. "notes (student)"; a homework
                    // with no download record shows a blank state.
                    rows.add(new Row(isTeacherOrAssistant ? item.name + " (" + item.userName + ")" : item.name, state == null ? "" : state, null, null));
                }
                break;
        }
        // The whole list is rebound, since rows were rebuilt rather than diffed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.uibase_item_courseware_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Row row = rows.get(position);
        holder.name.setText(row.name);
        holder.state.setText(row.state);
        // Passing null clears any click listener left from a previous row on a recycled holder.
        holder.itemView.setOnClickListener(row.onClick == null ? null : v -> row.onClick.run());
        // The delete button hides on rows without a delete action, such as uploads, media, folders
        // and homework.
        holder.delete.setVisibility(row.onDelete == null ? View.GONE : View.VISIBLE);
        holder.delete.setOnClickListener(row.onDelete == null ? null : v -> row.onDelete.run());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;
        final TextView delete;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.base_course_ware_item_name);
            state = itemView.findViewById(R.id.base_course_ware_item_state);
            delete = itemView.findViewById(R.id.base_course_ware_item_delete);
        }
    }
}
