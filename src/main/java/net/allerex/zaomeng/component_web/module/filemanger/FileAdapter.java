/*
 * Feeds a list widget one row per file, showing the file's name and a human-readable size from
 * FileUtils. The adapter stores the caller's list itself, so added or removed files appear only
 * after notifyDataSetChanged is called.
 */
package net.allerex.zaomeng.component_web.module.filemanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.FileUtils;
import net.allerex.zaomeng.component_web.R;

/**
 * 文件管理界面列表
 */
public class FileAdapter extends BaseAdapter {

    private Context context;
    private List<File> files;

    public FileAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    class HolderView {
        TextView mFileName;
        TextView mFileSize;
    }

    /**
     * Reuses a recycled row when one is passed in and takes its cached HolderView from the tag, so
     * findViewById runs only when a row is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {

            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.web_file_manager_item, null);
            holderView.mFileName = (TextView) convertView.findViewById(R.id.file_name);
            holderView.mFileSize = (TextView) convertView.findViewById(R.id.file_size);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        holderView.mFileName.setText(files.get(position).getName());
        holderView.mFileSize.setText(FileUtils.readableFileSize(files.get(position).length()));
        return convertView;
    }
}
