/*
 * Binds a list of system messages to RecyclerView rows, each showing a title, content and send
 * time, and reports row clicks by position to a listener set through setOnItemClickList. The list
 * is held by reference, so changes made to it by the caller only show after the caller notifies
 * the adapter.
 */
package com.valbezo.ttkf.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.SysMsgBean;

import java.util.List;

public class SysAdapter extends RecyclerView.Adapter<SysAdapter.SysViewHolder> {
    private List<SysMsgBean> list;

    public SysAdapter(List<SysMsgBean> list) {
        this.list = list;
    }
    @NonNull
    @Override
    public SysViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View sysView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_system_msg_layout, parent, false);
        return new SysViewHolder(sysView);
    }

    @Override
    public void onBindViewHolder(@NonNull SysViewHolder holder, int position) {
        SysMsgBean bean = list.get(position);
        holder.tv_content.setText(bean.getContent());
        holder.tv_time.setText(bean.getSendTime());
        holder.tv_msg_title.setText(bean.getTitle());
        // The listener field is read at click time, so a listener set after binding still gets
        // clicks; the position passed is the one this row was bound with.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickList != null) onItemClickList.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class SysViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time;

        TextView tv_msg_title;

        TextView tv_content;

        public SysViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_msg_title = itemView.findViewById(R.id.tv_msg_title);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
    /**
     * Null until setOnItemClickList is called; clicks before then do nothing.
     */
    private onItemClickList onItemClickList;
    public void setOnItemClickList(SysAdapter.onItemClickList onItemClickList) {
        this.onItemClickList = onItemClickList;
    }

    public interface onItemClickList {
        void onItemClick(int position);
    }
}
