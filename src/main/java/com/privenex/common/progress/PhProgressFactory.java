package com.privenex.common.progress;

/** Kinds of progress dialog. */
public class PhProgressFactory {
	/** Implemented by the enums that name progress dialogs (ProgressViewType). */
	public interface ProgressType {
	}
}
