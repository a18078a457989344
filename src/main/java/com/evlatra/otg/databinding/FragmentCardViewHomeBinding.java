/*
 * Declares the abstract data binding for the home card layout. It holds public references to that
 * layout's capacity labels, storage card containers, progress bars, rating card, feedback icons,
 * recycler view and text views, plus a HomeViewModel field. Static inflate and bind methods create
 * an instance for the fragment_card_view_home layout through ViewDataBinding, and a concrete
 * subclass supplies setViewModel and the binding logic.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatra.otg.home.HomeViewModel;

public abstract class FragmentCardViewHomeBinding extends ViewDataBinding {

    @Bindable
    protected HomeViewModel mViewModel;
    public final TextView capacityLocal;
    public final TextView capacityOTG;
    public final TextView capacitySD;
    public final LinearLayout cardviewLocal;
    public final LinearLayout cardviewOTG;
    public final CardView cardviewRating;
    public final LinearLayout cardviewSD;
    public final ImageView feelBad;
    public final ImageView feelGood;
    public final ImageView feelSoso;
    public final RecyclerView homeViewRecyclerview;
    public final TextView localname;
    public final ProgressBar progressLocal;
    public final ProgressBar progressOTG;
    public final ProgressBar progressSD;
    public final TextView textView2;
    public final TextView textView4;
    /**
     * The concrete subclass calls this with views it has already found in the inflated layout, and
     * _localFieldCount tells ViewDataBinding how many observables that subclass may watch. Each
     * argument is stored as given, with no null checks.
     */
    protected FragmentCardViewHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView capacityLocal, TextView capacityOTG, TextView capacitySD, LinearLayout cardviewLocal
        , LinearLayout cardviewOTG, CardView cardviewRating, LinearLayout cardviewSD, ImageView feelBad
        , ImageView feelGood, ImageView feelSoso, RecyclerView homeViewRecyclerview, TextView localname
        , ProgressBar progressLocal, ProgressBar progressOTG, ProgressBar progressSD
        , TextView textView2, TextView textView4
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.capacityLocal = capacityLocal;
        this.capacityOTG = capacityOTG;
        this.capacitySD = capacitySD;
        this.cardviewLocal = cardviewLocal;
        this.cardviewOTG = cardviewOTG;
        this.cardviewRating = cardviewRating;
        this.cardviewSD = cardviewSD;
        this.feelBad = feelBad;
        this.feelGood = feelGood;
        this.feelSoso = feelSoso;
        this.homeViewRecyclerview = homeViewRecyclerview;
        this.localname = localname;
        this.progressLocal = progressLocal;
        this.progressOTG = progressOTG;
        this.progressSD = progressSD;
        this.textView2 = textView2;
        this.textView4 = textView4;
    }

    /**
     * The concrete binding defines how the model reaches the views. The parameter is nullable, so
     * callers may clear the model.
     */
    public abstract void setViewModel(@Nullable HomeViewModel ViewModel);
    /**
     * Returns whatever is currently in mViewModel, which is null if no subclass has assigned it.
     */
    public HomeViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentCardViewHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCardViewHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentCardViewHomeBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_card_view_home, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentCardViewHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCardViewHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentCardViewHomeBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_card_view_home, null, false, component);
    }
    /**
     * Wraps a view that is already inflated from this layout instead of inflating a new one, using
     * the default component.
     */
    public static FragmentCardViewHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentCardViewHomeBinding bind(@NonNull View view, @Nullable Object component) {
        // Passes this layout's id so ViewDataBinding can choose the binding for it, then casts the
        // result to this type.
        return (FragmentCardViewHomeBinding)bind(component, view, com.evlatra.otg.R.layout.fragment_card_view_home);
    }
}
