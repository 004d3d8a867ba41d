/*
 * Binds a list of student routine beans into rows grouped by their sequence value. A category
 * header appears only on the first row of each run of equal sequences, so the list must already be
 * ordered by sequence. A signFlagName of "0" gives a dark, normal row. Any other value gives a red
 * row that shows the remark, and when checkable is true that remark can be edited. The confirm
 * icon writes the edited text back into the bean and rebinds the row, so the state text follows
 * the new remark.
 */
package net.allerex.zaomeng.morning.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import net.allerex.zaomeng.morning.R
import net.allerex.zaomeng.morning.bean.ClassRoutineBean

class MorningStuAdapter(var context: Context,var checkable:Boolean,var list: List<ClassRoutineBean>, var listener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.morning_list_item_stu, parent, false)
        return MorningStuAdapterItem(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MorningStuAdapterItem
        val itemBean = list[position]

        // The header shows when a row's sequence differs from the row above. For sequences A, A,
        // B, it shows at positions 0 and 2 and is hidden at 1.
        if(position==0){
            holder.tvCatagory.visibility = View.VISIBLE
        }else{
            var lastBean=list[position-1]
            if(itemBean.sequence==lastBean.sequence){
                holder.tvCatagory.visibility = View.GONE
            }else{
                holder.tvCatagory.visibility = View.VISIBLE
            }
        }


        holder.tvName.text = itemBean.stuName
        holder.tvCatagory.text = itemBean.sequence
        // Hidden on every bind; only the remark field's focus listener makes the icon visible.
        holder.ivOk.visibility = View.GONE
        if(checkable){
            // The tag is the adapter position at bind time, which the shared listener reads on
            // click.
            holder.llItem.setTag(position)
            holder.llItem.setOnClickListener(listener)

        }

        // Only the exact string "0" takes this branch; any other value, null included, takes the
        // red branch.
        if(itemBean.signFlagName=="0"){
            holder.tvState.text = context.getResources().getString(R.string.morning_check_hint)
            setTextViewColor(context.getResources().getColor(R.color.basic_text_color_dark),holder.tvName,holder.tvState)
            holder.etMessage.visibility = View.GONE
            // Clearing the remark keeps a recycled row from showing another student's text.
            holder.etMessage.text = ""
        }else{
            setTextViewColor(context.getResources().getColor(R.color.basic_text_color_red),holder.tvName,holder.tvState)
            holder.tvState.text = context.getResources().getString(R.string.morning_check_error2)
            holder.etMessage.visibility = View.VISIBLE
            holder.etMessage.text = itemBean.bak5


            // A leave keeps the leave text. Otherwise the state text depends on the remark: a null
            // or empty remark gives error2, and any other remark gives error.
            if(itemBean.signFlagName=="6"){
                holder.tvState.text = context.getResources().getString(R.string.morning_check_leave)
            }else if(itemBean.bak5.isNullOrEmpty()){
                holder.tvState.text =context.getResources().getString(R.string.morning_check_error2)
            }else{
                holder.tvState.text =context.getResources().getString(R.string.morning_check_error)
            }

            // Outside checkable mode the remark is shown but cannot be edited.
            holder.etMessage.setEnabled(checkable)
            if(checkable){

                holder.ivOk.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Copies the typed remark into the bean. clearFocus then triggers the
                        // focus listener, which hides this icon. notifyItemChanged rebinds the
                        // row, so the state text moves between error and error2 as the remark
                        // becomes non-empty or empty.
                        itemBean.bak5 = holder.etMessage.text.toString()
                        holder.etMessage.clearFocus();
                        notifyItemChanged(position)
                    }

                })

                // The confirm icon is visible only while the remark field has focus.
                holder.etMessage.setOnFocusChangeListener(object :View.OnFocusChangeListener{
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        if (hasFocus) {
                            holder.ivOk.visibility = View.VISIBLE;
                        } else {
                            holder.ivOk.visibility = View.GONE
                        }
                    }

                })
            }
        }

    }

    /**
     * Applies one color to any number of text views, here the name and state views together.
     */
    private fun setTextViewColor(color:Int,vararg textViews:TextView){
        for(textView:TextView in textViews){
            textView.setTextColor(color)
        }
    }

    /**
     * Each view is found by id once, when the holder is created, and reused on every bind.
     */
    class MorningStuAdapterItem(view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView = view.findViewById(R.id.morning_list_item_stu_tvName)//姓名
        var tvState: TextView = view.findViewById(R.id.morning_list_item_stu_tvState)//验证状态
        var tvCatagory: TextView = view.findViewById(R.id.morning_list_item_stu_tvCatagory)//分类
        var etMessage: TextView = view.findViewById(R.id.morning_list_item_stu_etMessage)//备注
        var llItem: LinearLayout = view.findViewById(R.id.morning_list_item_stu_llItem)//条目
        var ivOk: ImageView = view.findViewById(R.id.morning_list_item_stu_ivOk)//确认备注
    }
}
