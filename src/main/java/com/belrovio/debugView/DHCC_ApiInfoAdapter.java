/*
 * Feeds API call records to a RecyclerView in the debug window, one row per DHCC_ApiInfoBean
 * showing URL, params, result and error. A single unfold flag applies to every row: setUnfold
 * changes it and redraws all rows, and onBindViewHolder turns it into a line limit for params and
 * result. The list is held by reference, so addData inserts into the caller's list and setNewData
 * swaps it for another.
 */
package com.belrovio.debugView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.R;

import java.util.List;

/**
 * API调试窗口的列表，参数和返回结果可展开、折叠
 */

public class DHCC_ApiInfoAdapter extends RecyclerView.Adapter<DHCC_ApiInfoAdapter.ViewHolder> {

    /**
     * Line limit for params and result while rows are folded; unfolded rows use Integer.MAX_VALUE,
     * which in practice is no limit.
     */
    public static final int FOLDED_LINES = 3;

    public Context context;
    public List<DHCC_ApiInfoBean> list;
    public boolean unfold = false;

    public DHCC_ApiInfoAdapter(Context context, List<DHCC_ApiInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * position must lie in 0..size; addData(bean, 0) puts a call at the top and notifies only that
     * one row.
     */
    public void addData(DHCC_ApiInfoBean bean, int position) {
        list.add(position, bean);
        notifyItemInserted(position);
    }

    public void setNewData(List<DHCC_ApiInfoBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setUnfold(boolean unfold) {
        this.unfold = unfold;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.dhcc_item_api_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DHCC_ApiInfoBean bean = list.get(position);
        // Recomputed on every bind so recycled rows pick up the current fold state; folded, a
        // 10-line result shows only its first 3 lines.
        int maxLines = unfold ? Integer.MAX_VALUE : FOLDED_LINES;
        holder.tv_url.setText(bean.url);
        holder.tv_params.setText(bean.params);
        holder.tv_params.setMaxLines(maxLines);
        holder.tv_result.setText(bean.resultJson);
        holder.tv_result.setMaxLines(maxLines);
        holder.tv_error.setText(bean.error);
        // A null or empty error hides the error view so successful calls take no space for it;
        // visibility is set both ways because holders are reused across rows.
        holder.tv_error.setVisibility(TextUtils.isEmpty(bean.error) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_url;
        public TextView tv_params;
        public TextView tv_result;
        public TextView tv_error;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_url = itemView.findViewById(R.id.tv_url);
            tv_params = itemView.findViewById(R.id.tv_params);
            tv_result = itemView.findViewById(R.id.tv_result);
            tv_error = itemView.findViewById(R.id.tv_error);
        }
    }
}
