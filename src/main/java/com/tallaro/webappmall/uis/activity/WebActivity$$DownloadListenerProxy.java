/*
 * Forwards Aria download-task callbacks to a WebActivity's taskComplete and running methods.
 * setListener must run first, because the stored activity is used without a null check.
 */
package com.tallaro.webappmall.uis.activity;

import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.core.scheduler.AptNormalTaskListener;

public final class WebActivity$$DownloadListenerProxy
    extends AptNormalTaskListener<DownloadTask> {
  private WebActivity obj;

  public void setListener(Object obj) {
    this.obj = (WebActivity) obj;
  }

  public void onTaskComplete(DownloadTask task) {
      obj.taskComplete(task);
  }

  public void onTaskRunning(DownloadTask task) {
      obj.running(task);
  }
}
