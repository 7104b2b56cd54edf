/*
 * Lets fragments ask the host to refresh a tab when it is next shown.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

public interface JhbMainInterface {

  /**
   * 设置哪个Fragment onshow 刷新
   */
  public void setFragmentOnShowRefresh(int position);

}
