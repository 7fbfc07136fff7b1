package com.valbezo.ttkf.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * One adapter shows one item layout for every row and hands binding to callbacks supplied through
 * Builder.
 */
open class SimpleAdapter<T> : RecyclerView.Adapter<SimpleAdapter<T>.MyViewHolder>() {
    private var mDatalist: List<T>? = null
    private var mView: View? = null

    private var mLayoutId: Int? = null

    private var mBindAdapterView: ((SimpleAdapter<T>, MyViewHolder, T) -> Unit)? =
        null
    private var mBindView: ((MyViewHolder, T) -> Unit)? =
        null
    private var mBindAdapterPosView: ((SimpleAdapter<T>, MyViewHolder, T, Int) -> Unit)? =
        null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class Builder<T> {
        /**
         * Each Builder owns a single adapter, and create() returns that same instance every time.
         */
        private var adapter: SimpleAdapter<T> =
            SimpleAdapter<T>()

        fun setDatas(lists: List<T>): Builder<T> {
            adapter.mDatalist=lists
            return this
        }

        fun setLayoutId(layoutId: Int): Builder<T> {
            adapter.mLayoutId = layoutId
            return this
        }

        fun setItemView(view: View): Builder<T> {
            adapter.mView = view
            return this
        }

        fun bindView(bindView: (SimpleAdapter<T>.MyViewHolder, T) -> Unit): Builder<T> {
            adapter.mBindView = bindView
            return this
        }


        fun bindView(bindView: (SimpleAdapter<T>, SimpleAdapter<T>.MyViewHolder, T) -> Unit): Builder<T> {
            adapter.mBindAdapterView = bindView
            return this
        }

        /**
         * The three bindView overloads fill separate slots, so registering several runs all of
         * them.
         */
        fun bindView(bindView: (SimpleAdapter<T>, SimpleAdapter<T>.MyViewHolder, T, Int) -> Unit): Builder<T> {
            adapter.mBindAdapterPosView = bindView
            return this
        }


        fun create(): SimpleAdapter<T> {
            return adapter
        }
    }

    /**
     * setItemView or setLayoutId must be called first, and setLayoutId for every row past the
     * one a fixed item view fills, or the null layout id throws here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // A fixed item view, when set, takes precedence over the layout id
        mView?.let {
            // A view has one parent only, so it is handed to the first holder alone.
            mView = null
            return MyViewHolder(it)
        }
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(mLayoutId!!, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        // setDatas must be called before the adapter is attached, or this throws.
        return mDatalist!!.size;
    }

    /**
     * Every callback that is set runs for each row, in this order: adapter-aware, plain, then
     * position-aware.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        mBindAdapterView?.let {
            it(this, holder, mDatalist!![position])
        }
        mBindView?.let {
            it(holder, mDatalist!![position])
        }
        mBindAdapterPosView?.let {
            it(this, holder, mDatalist!![position], position)
        }
    }


}
