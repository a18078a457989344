/*
 * Maps Android layout resource ids and root-view tags to the concrete binding classes of the data
 * binding library. A static SparseIntArray turns each R.layout id into a private index from 1 to
 * 37. getDataBinder switches on that index, checks the view's tag against one exact
 * "layout/<name>_0" string, and constructs the matching binding. getLayoutId goes the other way,
 * from tag string to R.layout id, through a HashMap in a nested holder class. convertBrIdToString
 * turns a numeric property id into its name, and collectDependencies returns one more mapper from
 * androidx.databinding.library.baseAdapters.
 */
package com.evlatra.otg;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.databinding.ActivityFileInfoBindingImpl;
import com.evlatra.otg.databinding.ActivityFileLocateBindingImpl;
import com.evlatra.otg.databinding.ActivityMainBindingImpl;
import com.evlatra.otg.databinding.BackupMediaItemsGridBindingImpl;
import com.evlatra.otg.databinding.BackupMediaItemsListBindingImpl;
import com.evlatra.otg.databinding.DialogPlaylistItemsBindingImpl;
import com.evlatra.otg.databinding.FragmentAboutBindingImpl;
import com.evlatra.otg.databinding.FragmentBackupBindingImpl;
import com.evlatra.otg.databinding.FragmentBackupMediaListBindingImpl;
import com.evlatra.otg.databinding.FragmentBrowserBindingImpl;
import com.evlatra.otg.databinding.FragmentCardViewHomeBindingImpl;
import com.evlatra.otg.databinding.FragmentEulaBindingImpl;
import com.evlatra.otg.databinding.FragmentFeedbackBindingImpl;
import com.evlatra.otg.databinding.FragmentHelpBindingImpl;
import com.evlatra.otg.databinding.FragmentPermissionBindingImpl;
import com.evlatra.otg.databinding.FragmentRecentBindingImpl;
import com.evlatra.otg.databinding.FragmentRemindUnlockBindingImpl;
import com.evlatra.otg.databinding.FragmentSecurityLockBindingImpl;
import com.evlatra.otg.databinding.FragmentSecurityUnlockBindingImpl;
import com.evlatra.otg.databinding.FragmentSecurityUnlocksuccessBindingImpl;
import com.evlatra.otg.databinding.FragmentSettingsBindingImpl;
import com.evlatra.otg.databinding.FragmentStatementBindingImpl;
import com.evlatra.otg.databinding.FragmentTabBindingImpl;
import com.evlatra.otg.databinding.FragmentWelcomeBindingImpl;
import com.evlatra.otg.databinding.HistoryDropdownPageBindingImpl;
import com.evlatra.otg.databinding.HomeBackupBindingImpl;
import com.evlatra.otg.databinding.HomeDiskLockBindingImpl;
import com.evlatra.otg.databinding.HomeRecentBindingImpl;
import com.evlatra.otg.databinding.RecyclerviewFootitemBindingImpl;
import com.evlatra.otg.databinding.RecyclerviewGriditemBindingImpl;
import com.evlatra.otg.databinding.RecyclerviewListitemBindingImpl;
import com.evlatra.otg.databinding.RecyclerviewRecentCardviewItemBindingImpl;
import com.evlatra.otg.databinding.RecyclerviewRecentItemBindingImpl;
import com.evlatra.otg.databinding.RecyclerviewSectionitemBindingImpl;
import com.evlatra.otg.databinding.SingleViewImageBindingImpl;
import com.evlatra.otg.databinding.SingleViewMusicBindingImpl;
import com.evlatra.otg.databinding.SingleViewVideoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps four tables about the same 37 layouts: the LAYOUT_ constants, INTERNAL_LAYOUT_ID_LOOKUP,
 * the cases in getDataBinder, and InnerLayoutIdLookup. To add, rename or remove a layout, change
 * all four together. If one is left out, a layout resolves one way but fails the other, for
 * example returning null or throwing for a tag that getLayoutId accepts.
 */
public
class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The indices start at 1 and run without gaps to 37. Zero stays unused because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not one of this
   * mapper's layouts". Giving any layout index 0 would make that layout look unknown and yield
   * null.
   */
  private static final  int LAYOUT_ACTIVITYFILEINFO = 1;
  private static final  int LAYOUT_ACTIVITYFILELOCATE = 2;
  private static final  int LAYOUT_ACTIVITYMAIN = 3;
  private static final  int LAYOUT_BACKUPMEDIAITEMSGRID = 4;
  private static final  int LAYOUT_BACKUPMEDIAITEMSLIST = 5;
  private static final  int LAYOUT_DIALOGPLAYLISTITEMS = 6;
  private static final  int LAYOUT_FRAGMENTABOUT = 7;
  private static final  int LAYOUT_FRAGMENTBACKUP = 8;
  private static final  int LAYOUT_FRAGMENTBACKUPMEDIALIST = 9;
  private static final  int LAYOUT_FRAGMENTBROWSER = 10;
  private static final  int LAYOUT_FRAGMENTCARDVIEWHOME = 11;
  private static final  int LAYOUT_FRAGMENTEULA = 12;
  private static final  int LAYOUT_FRAGMENTFEEDBACK = 13;
  private static final  int LAYOUT_FRAGMENTHELP = 14;
  private static final  int LAYOUT_FRAGMENTPERMISSION = 15;
  private static final  int LAYOUT_FRAGMENTRECENT = 16;
  private static final  int LAYOUT_FRAGMENTREMINDUNLOCK = 17;
  private static final  int LAYOUT_FRAGMENTSECURITYLOCK = 18;
  private static final  int LAYOUT_FRAGMENTSECURITYUNLOCK = 19;
  private static final  int LAYOUT_FRAGMENTSECURITYUNLOCKSUCCESS = 20;
  private static final  int LAYOUT_FRAGMENTSETTINGS = 21;
  private static final  int LAYOUT_FRAGMENTSTATEMENT = 22;
  private static final  int LAYOUT_FRAGMENTTAB = 23;
  private static final  int LAYOUT_FRAGMENTWELCOME = 24;
  private static final  int LAYOUT_HISTORYDROPDOWNPAGE = 25;
  private static final  int LAYOUT_HOMEBACKUP = 26;
  private static final  int LAYOUT_HOMEDISKLOCK = 27;
  private static final  int LAYOUT_HOMERECENT = 28;
  private static final  int LAYOUT_RECYCLERVIEWFOOTITEM = 29;
  private static final  int LAYOUT_RECYCLERVIEWGRIDITEM = 30;
  private static final  int LAYOUT_RECYCLERVIEWLISTITEM = 31;
  private static final  int LAYOUT_RECYCLERVIEWRECENTCARDVIEWITEM = 32;
  private static final  int LAYOUT_RECYCLERVIEWRECENTITEM = 33;
  private static final  int LAYOUT_RECYCLERVIEWSECTIONITEM = 34;
  private static final  int LAYOUT_SINGLEVIEWIMAGE = 35;
  private static final  int LAYOUT_SINGLEVIEWMUSIC = 36;
  private static final  int LAYOUT_SINGLEVIEWVIDEO = 37;
  /**
   * R.layout ids are large, scattered resource ints, so a SparseIntArray maps them to the small
   * indices without a big backing array. The capacity of 37 matches the number of puts below, so
   * the table never has to grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(37);
  static {
      // Each put pairs one R.layout id with its index. A layout id that appeared twice would keep
      // only its last put, so each id must appear exactly once. Each index must be unique as well,
      // or two layouts would share one switch case.
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.activity_file_info, LAYOUT_ACTIVITYFILEINFO);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.activity_file_locate, LAYOUT_ACTIVITYFILELOCATE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.backup_media_items_grid, LAYOUT_BACKUPMEDIAITEMSGRID);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.backup_media_items_list, LAYOUT_BACKUPMEDIAITEMSLIST);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.dialog_playlist_items, LAYOUT_DIALOGPLAYLISTITEMS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_backup, LAYOUT_FRAGMENTBACKUP);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_backup_media_list, LAYOUT_FRAGMENTBACKUPMEDIALIST);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_browser, LAYOUT_FRAGMENTBROWSER);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_card_view_home, LAYOUT_FRAGMENTCARDVIEWHOME);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_eula, LAYOUT_FRAGMENTEULA);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_feedback, LAYOUT_FRAGMENTFEEDBACK);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_help, LAYOUT_FRAGMENTHELP);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_permission, LAYOUT_FRAGMENTPERMISSION);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_recent, LAYOUT_FRAGMENTRECENT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_remind_unlock, LAYOUT_FRAGMENTREMINDUNLOCK);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_security_lock, LAYOUT_FRAGMENTSECURITYLOCK);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_security_unlock, LAYOUT_FRAGMENTSECURITYUNLOCK);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_security_unlocksuccess, LAYOUT_FRAGMENTSECURITYUNLOCKSUCCESS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_statement, LAYOUT_FRAGMENTSTATEMENT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_tab, LAYOUT_FRAGMENTTAB);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.fragment_welcome, LAYOUT_FRAGMENTWELCOME);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.history_dropdown_page, LAYOUT_HISTORYDROPDOWNPAGE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.home_backup, LAYOUT_HOMEBACKUP);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.home_disk_lock, LAYOUT_HOMEDISKLOCK);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.home_recent, LAYOUT_HOMERECENT);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.recyclerview_footitem, LAYOUT_RECYCLERVIEWFOOTITEM);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.recyclerview_griditem, LAYOUT_RECYCLERVIEWGRIDITEM);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.recyclerview_listitem, LAYOUT_RECYCLERVIEWLISTITEM);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.recyclerview_recent_cardview_item, LAYOUT_RECYCLERVIEWRECENTCARDVIEWITEM);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.recyclerview_recent_item, LAYOUT_RECYCLERVIEWRECENTITEM);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.recyclerview_sectionitem, LAYOUT_RECYCLERVIEWSECTIONITEM);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.single_view_image, LAYOUT_SINGLEVIEWIMAGE);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.single_view_music, LAYOUT_SINGLEVIEWMUSIC);
      INTERNAL_LAYOUT_ID_LOOKUP.put(com.evlatra.otg.R.layout.single_view_video, LAYOUT_SINGLEVIEWVIDEO);
  }
  /**
   * Resolves a single inflated root view to its binding. Trace for R.layout.fragment_help: the
   * lookup yields 14, the tag must equal "layout/fragment_help_0", and a FragmentHelpBindingImpl
   * is built from the component and the view. An id missing from the table yields 0 and the method
   * returns null without reading the tag. A known id with a null tag throws RuntimeException. A
   * known id with any other tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get without a default returns 0 when layoutId is absent, so this one call
    // both looks up and tests membership.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The guard relies on every stored index being positive. Ids from other modules or layouts
    // without data binding fall straight through to the null return below.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here, so views of foreign layouts
      // never need a tag.
      final Object tag = view.getTag();
      // The null check comes before the switch, so every case can assume a non-null tag when it
      // builds the error message.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no default. Every value the lookup can return, 1 through 37, has its own
      // case, and each case either returns or throws, so no positive index reaches the null below.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFILEINFO: {
          // The string literal is the receiver of equals, so a tag that is not a String, or a
          // String that differs in any character, fails the check rather than throwing from the
          // comparison itself. Matching is exact, not by prefix.
          if ("layout/activity_file_info_0".equals(tag)) {
            return new ActivityFileInfoBindingImpl(component, view);
          }
          // The message includes the received tag. When one layout's id is paired with a view
          // inflated from another layout, the message shows which tag actually arrived, for
          // example "layout/fragment_tab_0" for the activity_file_info id.
          throw new IllegalArgumentException("The tag for activity_file_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILELOCATE: {
          if ("layout/activity_file_locate_0".equals(tag)) {
            return new ActivityFileLocateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_locate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_BACKUPMEDIAITEMSGRID: {
          if ("layout/backup_media_items_grid_0".equals(tag)) {
            return new BackupMediaItemsGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for backup_media_items_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_BACKUPMEDIAITEMSLIST: {
          if ("layout/backup_media_items_list_0".equals(tag)) {
            return new BackupMediaItemsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for backup_media_items_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPLAYLISTITEMS: {
          if ("layout/dialog_playlist_items_0".equals(tag)) {
            return new DialogPlaylistItemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_playlist_items is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBACKUP: {
          if ("layout/fragment_backup_0".equals(tag)) {
            return new FragmentBackupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_backup is invalid. Received: " + tag);
        }
        // fragment_backup above and fragment_backup_media_list here have tags that share a prefix.
        // Exact equality keeps each tag from matching the other case.
        case  LAYOUT_FRAGMENTBACKUPMEDIALIST: {
          if ("layout/fragment_backup_media_list_0".equals(tag)) {
            return new FragmentBackupMediaListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_backup_media_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBROWSER: {
          if ("layout/fragment_browser_0".equals(tag)) {
            return new FragmentBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARDVIEWHOME: {
          if ("layout/fragment_card_view_home_0".equals(tag)) {
            return new FragmentCardViewHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_card_view_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEULA: {
          if ("layout/fragment_eula_0".equals(tag)) {
            return new FragmentEulaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_eula is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDBACK: {
          if ("layout/fragment_feedback_0".equals(tag)) {
            return new FragmentFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHELP: {
          if ("layout/fragment_help_0".equals(tag)) {
            return new FragmentHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_help is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERMISSION: {
          if ("layout/fragment_permission_0".equals(tag)) {
            return new FragmentPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECENT: {
          if ("layout/fragment_recent_0".equals(tag)) {
            return new FragmentRecentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recent is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREMINDUNLOCK: {
          if ("layout/fragment_remind_unlock_0".equals(tag)) {
            return new FragmentRemindUnlockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_remind_unlock is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSECURITYLOCK: {
          if ("layout/fragment_security_lock_0".equals(tag)) {
            return new FragmentSecurityLockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_security_lock is invalid. Received: " + tag);
        }
        // fragment_security_unlock must match its whole tag. The longer
        // "layout/fragment_security_unlocksuccess_0" is not accepted here, because equals compares
        // full strings.
        case  LAYOUT_FRAGMENTSECURITYUNLOCK: {
          if ("layout/fragment_security_unlock_0".equals(tag)) {
            return new FragmentSecurityUnlockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_security_unlock is invalid. Received: " + tag);
        }
        // Uses index 20, distinct from the 19 of fragment_security_unlock above, so the two
        // similarly named layouts can never share a branch.
        case  LAYOUT_FRAGMENTSECURITYUNLOCKSUCCESS: {
          if ("layout/fragment_security_unlocksuccess_0".equals(tag)) {
            return new FragmentSecurityUnlocksuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_security_unlocksuccess is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTATEMENT: {
          if ("layout/fragment_statement_0".equals(tag)) {
            return new FragmentStatementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_statement is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTAB: {
          if ("layout/fragment_tab_0".equals(tag)) {
            return new FragmentTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWELCOME: {
          if ("layout/fragment_welcome_0".equals(tag)) {
            return new FragmentWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_HISTORYDROPDOWNPAGE: {
          if ("layout/history_dropdown_page_0".equals(tag)) {
            return new HistoryDropdownPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for history_dropdown_page is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEBACKUP: {
          if ("layout/home_backup_0".equals(tag)) {
            return new HomeBackupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_backup is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEDISKLOCK: {
          if ("layout/home_disk_lock_0".equals(tag)) {
            return new HomeDiskLockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_disk_lock is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMERECENT: {
          if ("layout/home_recent_0".equals(tag)) {
            return new HomeRecentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_recent is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWFOOTITEM: {
          if ("layout/recyclerview_footitem_0".equals(tag)) {
            return new RecyclerviewFootitemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_footitem is invalid. Received: " + tag);
        }
        // The grid and list item layouts use separate indices 30 and 31 and separate binding
        // classes, even though the views are built the same way.
        case  LAYOUT_RECYCLERVIEWGRIDITEM: {
          if ("layout/recyclerview_griditem_0".equals(tag)) {
            return new RecyclerviewGriditemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_griditem is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWLISTITEM: {
          if ("layout/recyclerview_listitem_0".equals(tag)) {
            return new RecyclerviewListitemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_listitem is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWRECENTCARDVIEWITEM: {
          if ("layout/recyclerview_recent_cardview_item_0".equals(tag)) {
            return new RecyclerviewRecentCardviewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_recent_cardview_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWRECENTITEM: {
          if ("layout/recyclerview_recent_item_0".equals(tag)) {
            return new RecyclerviewRecentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_recent_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWSECTIONITEM: {
          if ("layout/recyclerview_sectionitem_0".equals(tag)) {
            return new RecyclerviewSectionitemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_sectionitem is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLEVIEWIMAGE: {
          if ("layout/single_view_image_0".equals(tag)) {
            return new SingleViewImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_view_image is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLEVIEWMUSIC: {
          if ("layout/single_view_music_0".equals(tag)) {
            return new SingleViewMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_view_music is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLEVIEWVIDEO: {
          if ("layout/single_view_video_0".equals(tag)) {
            return new SingleViewVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_view_video is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returned 0, meaning the layout id is not in
    // INTERNAL_LAYOUT_ID_LOOKUP. Callers get null rather than an exception for foreign layouts.
    return null;
  }

  /**
   * The overload for layouts with several root views has no case that constructs a binding, so
   * every path ends in null. Its only visible effect is the RuntimeException when a known layout's
   * first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The null and empty guard runs before views[0] is indexed. Without it, an empty array would
    // throw ArrayIndexOutOfBoundsException and a null array would throw NullPointerException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same zero-means-absent convention as the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. Tags on the other roots in the array are not checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a view tag to an R.layout id. For example, "layout/home_recent_0" gives
   * R.layout.home_recent, while "layout/home_recent_1" or any unknown string gives 0. Zero serves
   * as "no layout" on this side too.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for a null tag without touching InnerLayoutIdLookup. The holder class and its
    // HashMap are therefore not even loaded for that call.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys triggers that class's static initializer, so the
    // 37 entries are built once, on first use, and not when this mapper class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing. Returning tmpVal directly for a missing key would
    // throw NullPointerException when Integer null is unboxed to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric property id into its name through InnerBrLookup. For example, 9 gives
   * "viewModel" and 0 gives "_all". Any id outside 0 to 9, such as 10, is absent, and
   * SparseArray.get then returns null, which is passed back unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call holding one new mapper instance. Nothing is cached here, so
   * callers that need the same instance must keep it themselves.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 matches the single element added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table for convertBrIdToString. As a nested class, its static block runs
   * on first access to sKeys rather than when the outer mapper loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 10 matches the ten puts, which cover every id from 0 to 9 with none missing.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      // Id 1 is put before id 0. SparseArray keeps its keys sorted whatever the insertion order,
      // so lookups are unaffected.
      sKeys.put(1, "Constant");
      sKeys.put(0, "_all");
      sKeys.put(2, "browserGroup");
      sKeys.put(3, "musicManager");
      sKeys.put(4, "observable");
      sKeys.put(5, "onClickListener");
      sKeys.put(6, "recyclerModel");
      sKeys.put(7, "recyclerViewModel");
      sKeys.put(8, "title");
      sKeys.put(9, "viewModel");
    }
  }

  /**
   * Holds the tag-to-layout table for getLayoutId. Each key must be the exact string that
   * getDataBinder tests for the same layout. A mismatch would let one direction resolve a layout
   * while the other returns 0 or throws.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 37 gives a HashMap table of 64 slots. With the default load factor of
     * 0.75, the resize threshold is 48, so the 37 entries below fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(37);

    static {
      // Each entry pairs a tag literal with its R.layout id, mirroring the matching case in
      // getDataBinder. The trailing "_0" must match there character for character, since both
      // sides compare whole strings.
      sKeys.put("layout/activity_file_info_0", com.evlatra.otg.R.layout.activity_file_info);
      sKeys.put("layout/activity_file_locate_0", com.evlatra.otg.R.layout.activity_file_locate);
      sKeys.put("layout/activity_main_0", com.evlatra.otg.R.layout.activity_main);
      sKeys.put("layout/backup_media_items_grid_0", com.evlatra.otg.R.layout.backup_media_items_grid);
      sKeys.put("layout/backup_media_items_list_0", com.evlatra.otg.R.layout.backup_media_items_list);
      sKeys.put("layout/dialog_playlist_items_0", com.evlatra.otg.R.layout.dialog_playlist_items);
      sKeys.put("layout/fragment_about_0", com.evlatra.otg.R.layout.fragment_about);
      sKeys.put("layout/fragment_backup_0", com.evlatra.otg.R.layout.fragment_backup);
      sKeys.put("layout/fragment_backup_media_list_0", com.evlatra.otg.R.layout.fragment_backup_media_list);
      sKeys.put("layout/fragment_browser_0", com.evlatra.otg.R.layout.fragment_browser);
      sKeys.put("layout/fragment_card_view_home_0", com.evlatra.otg.R.layout.fragment_card_view_home);
      sKeys.put("layout/fragment_eula_0", com.evlatra.otg.R.layout.fragment_eula);
      sKeys.put("layout/fragment_feedback_0", com.evlatra.otg.R.layout.fragment_feedback);
      sKeys.put("layout/fragment_help_0", com.evlatra.otg.R.layout.fragment_help);
      sKeys.put("layout/fragment_permission_0", com.evlatra.otg.R.layout.fragment_permission);
      sKeys.put("layout/fragment_recent_0", com.evlatra.otg.R.layout.fragment_recent);
      sKeys.put("layout/fragment_remind_unlock_0", com.evlatra.otg.R.layout.fragment_remind_unlock);
      sKeys.put("layout/fragment_security_lock_0", com.evlatra.otg.R.layout.fragment_security_lock);
      sKeys.put("layout/fragment_security_unlock_0", com.evlatra.otg.R.layout.fragment_security_unlock);
      sKeys.put("layout/fragment_security_unlocksuccess_0", com.evlatra.otg.R.layout.fragment_security_unlocksuccess);
      sKeys.put("layout/fragment_settings_0", com.evlatra.otg.R.layout.fragment_settings);
      sKeys.put("layout/fragment_statement_0", com.evlatra.otg.R.layout.fragment_statement);
      sKeys.put("layout/fragment_tab_0", com.evlatra.otg.R.layout.fragment_tab);
      sKeys.put("layout/fragment_welcome_0", com.evlatra.otg.R.layout.fragment_welcome);
      sKeys.put("layout/history_dropdown_page_0", com.evlatra.otg.R.layout.history_dropdown_page);
      sKeys.put("layout/home_backup_0", com.evlatra.otg.R.layout.home_backup);
      sKeys.put("layout/home_disk_lock_0", com.evlatra.otg.R.layout.home_disk_lock);
      sKeys.put("layout/home_recent_0", com.evlatra.otg.R.layout.home_recent);
      sKeys.put("layout/recyclerview_footitem_0", com.evlatra.otg.R.layout.recyclerview_footitem);
      sKeys.put("layout/recyclerview_griditem_0", com.evlatra.otg.R.layout.recyclerview_griditem);
      sKeys.put("layout/recyclerview_listitem_0", com.evlatra.otg.R.layout.recyclerview_listitem);
      sKeys.put("layout/recyclerview_recent_cardview_item_0", com.evlatra.otg.R.layout.recyclerview_recent_cardview_item);
      sKeys.put("layout/recyclerview_recent_item_0", com.evlatra.otg.R.layout.recyclerview_recent_item);
      sKeys.put("layout/recyclerview_sectionitem_0", com.evlatra.otg.R.layout.recyclerview_sectionitem);
      sKeys.put("layout/single_view_image_0", com.evlatra.otg.R.layout.single_view_image);
      sKeys.put("layout/single_view_music_0", com.evlatra.otg.R.layout.single_view_music);
      sKeys.put("layout/single_view_video_0", com.evlatra.otg.R.layout.single_view_video);
    }
  }
}
