/*
 * Data-binding ids for the variables that layouts bind; _all (0) stands for every variable when
 * notifying changes, the others number each variable.
 */
package com.evlatra.otg;

public class BR {
   public static final int Constant = 1;
   public static final int _all = 0;
   public static final int browserGroup = 2;
   public static final int musicManager = 3;
   public static final int observable = 4;
   public static final int onClickListener = 5;
   public static final int recyclerModel = 6;
   public static final int recyclerViewModel = 7;
   public static final int title = 8;
   public static final int viewModel = 9;
}
