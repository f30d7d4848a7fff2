package com.tallaro.webappmall.uis.activity;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

public final class WebActivity$$DownloadListenerProxy
    extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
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
