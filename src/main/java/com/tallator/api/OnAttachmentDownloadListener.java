/*
 * Callbacks a download reports through: success, error, finish, and progress as a percent.
 */
package com.tallator.api;

public interface OnAttachmentDownloadListener {
    void onAttachmentDownloadedSuccess();

    void onAttachmentDownloadedError();

    void onAttachmentDownloadedFinished();

    void onAttachmentDownloadUpdate(int percent);
}
