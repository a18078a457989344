/*
 * Holds the section mark and title views of recyclerview_sectionitem and the title string bound to
 * the row. The protected constructor sets the final fields once, and the concrete subclass calls
 * it with the views it located. setTitle is abstract, and getTitle returns whatever mTitle holds.
 * Inflate and bind overloads without a component argument use
 * DataBindingUtil.getDefaultComponent() and end in the library's inflateInternal or bind for this
 * layout.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

/**
 * Binding for the section row of the browser list: the group's title, and a mark that the
 * adapter sets itself.
 */
public abstract class RecyclerviewSectionitemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView sectionMark;

  @NonNull
  public final TextView sectionTitle;

  @Bindable
  protected String mTitle;

  protected RecyclerviewSectionitemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView sectionMark, TextView sectionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sectionMark = sectionMark;
    this.sectionTitle = sectionTitle;
  }

  /**
   * Abstract here; getTitle reads mTitle, so an implementation must store the value there for the
   * getter to return it.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static RecyclerviewSectionitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerviewSectionitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The row is added to root only when attachToRoot is true; otherwise root supplies layout
    // params.
    return ViewDataBinding.<RecyclerviewSectionitemBinding>inflateInternal(inflater, R.layout.recyclerview_sectionitem, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewSectionitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerviewSectionitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation with no container layout params.
    return ViewDataBinding.<RecyclerviewSectionitemBinding>inflateInternal(inflater, R.layout.recyclerview_sectionitem, null, false, component);
  }

  @NonNull
  public static RecyclerviewSectionitemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerviewSectionitemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Cast from the library's base type for this layout.
    return (RecyclerviewSectionitemBinding)bind(component, view, R.layout.recyclerview_sectionitem);
  }
}
