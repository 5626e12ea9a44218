/*
 * Shows a list of ApplyUser entries in a RecyclerView and picks a person row or a company row for
 * each entry. getItemViewType reads each entry's orderClientCate. onCreateViewHolder inflates the
 * person layout when that value is 1 and the company layout for any other value, and
 * onBindViewHolder fills whichever holder it receives. Delete taps and row taps go back through
 * ApplyUserAdapterCallback with the row's position. The adapter never changes users itself, so any
 * change to the list has to come from its owner.
 */
package com.evlenia.convergeHandy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.dataBean.notaryApply.ApplyUser

import java.util.ArrayList

/**
 * users is read on every count, type and bind call, so it must not change without the adapter
 * being notified.
 */
class ApplyUserAdapter(
    var context: Context,
    var users: ArrayList<ApplyUser>,
    val callback: ApplyUserAdapterCallback
) :

    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * All view lookups run once, when the holder is created, so the person layout must contain
     * every one of these ids.
     */
    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.apply_user_name)
        var mobile: TextView = itemView.findViewById(R.id.apply_user_mobile)
        var num: TextView = itemView.findViewById(R.id.apply_user_num)
        var address: TextView = itemView.findViewById(R.id.apply_user_address)
        var del: ImageView = itemView.findViewById(R.id.btn_apply_del)
        var container: ConstraintLayout = itemView.findViewById(R.id.container)
        var apply_user_user_line: View = itemView.findViewById(R.id.apply_user_user_line)
    }

    /**
     * Besides the company fields, this holder reuses the person ids for mobile, number, address,
     * delete button and container, so the company layout must define those ids too.
     */
    class CompanyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var companyName: TextView = itemView.findViewById(R.id.apply_company_name)
        var companyNum: TextView = itemView.findViewById(R.id.apply_company_num)
        var companyAddress: TextView = itemView.findViewById(R.id.apply_company_address)
        var companyUser: TextView = itemView.findViewById(R.id.apply_company_user)
        var companyUserIdentity: TextView = itemView.findViewById(R.id.apply_company_user_identity)
        var mobile: TextView = itemView.findViewById(R.id.apply_user_mobile)
        var num: TextView = itemView.findViewById(R.id.apply_user_num)
        var address: TextView = itemView.findViewById(R.id.apply_user_address)
        var del: ImageView = itemView.findViewById(R.id.btn_apply_del)
        var container: ConstraintLayout = itemView.findViewById(R.id.container)
        var apply_user_company_line: View = itemView.findViewById(R.id.apply_user_company_line)
    }


    /**
     * viewType comes from getItemViewType: 1 gives a person row, and any other value, such as 0 or
     * 2, gives a company row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == 1) {
            val view =
                inflater.inflate(R.layout.item_recyclerview_apply_user, parent, false)
            UserViewHolder(view)
        } else {
            val view =
                inflater.inflate(R.layout.item_recyclerview_apply_company, parent, false)
            CompanyViewHolder(view)
        }

    }

    override fun getItemCount(): Int {
        return users.size
    }

    /**
     * The branch is chosen by the holder's class, not by viewType, and both branches read the same
     * entry.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val user = users[position]
        // The divider line is hidden below the last entry
        val lastItem = position == users.size - 1;

        if (holder is UserViewHolder) {
        holder.name.text = user.orderClientName
        holder.mobile.text = user.orderClientMobile
        holder.num.text = user.orderClientIdNum
        holder.address.text = user.orderClientAddress
        // The listener keeps the position passed to this bind call and reports it to the callback.
        holder.del.setOnClickListener {
            callback.onDel(position);
        }
        holder.container.setOnClickListener { callback.onEdit(position) }
        // The VISIBLE branch is needed because a reused holder may still carry GONE from an
        // earlier last row. With 3 entries, only position 2 hides its line.
        if (lastItem) {
            holder.apply_user_user_line.visibility = View.GONE
        } else {
            holder.apply_user_user_line.visibility = View.VISIBLE
        }
    } else if (holder is CompanyViewHolder) {
        // The company row shows the enterprise fields and also the client's name, identity,
        // mobile, number and address.
        holder.companyName.text = user.enterpriseName
        holder.companyNum.text = user.enterpriseNum
        holder.companyAddress.text = user.enterpriseAddr
        holder.companyUser.text = user.orderClientName
        holder.companyUserIdentity.text = user.orderClientIdentityName
        holder.mobile.text = user.orderClientMobile
        holder.num.text = user.orderClientIdNum
        holder.address.text = user.orderClientAddress
        holder.del.setOnClickListener {
            callback.onDel(position);
        }
        holder.container.setOnClickListener { callback.onEdit(position) }
        if (lastItem) {
            holder.apply_user_company_line.visibility = View.GONE
        } else {
            holder.apply_user_company_line.visibility = View.VISIBLE
        }

    }
    }

    /**
     * The category value becomes the viewType as it is, so it must agree with the check in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return users[position].orderClientCate;
    }

}
