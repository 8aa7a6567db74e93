/*
 * Mapper chosen by type; only type 21 has a mapping, which casts its input to DisplayMode and
 * returns its Bundle.
 */
package com.google.android.exoplayer2.extractor.wav;

import arch.Mapper;
import trusted.DisplayMode;

/**
 * A mapper selected by type. 21 turns a DisplayMode into its Bundle.
 */
public final class BundleMapper implements Mapper {

	public BundleMapper(int type) {
		this.type = type;
	}

	public final int type;

	@Override
	public Object apply(Object element) {
		switch (type) {
		case 21:
			return ((DisplayMode) element).toBundle();
		default:
			// Any other type fails on every call, not at construction.
			throw new IllegalStateException("No mapping for type " + type);
		}
	}

}
