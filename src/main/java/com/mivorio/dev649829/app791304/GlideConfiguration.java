package com.mivorio.dev649829.app791304;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
	@Override
	public void a(GlideBuilder builder)
	{
		// Decoded images prefer 32-bit ARGB_8888, trading memory for colour quality.
		builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
	}
}
