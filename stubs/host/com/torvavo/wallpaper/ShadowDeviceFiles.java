// Part of the stand-in device: Robolectric's file system opens every file read and write, so
// reading a file that does not exist (as the app does when it looks for stored album art) leaves
// an empty file behind, which the app then takes for downloaded art. A device answers "no such
// file" and creates nothing; this shadow does the same for read-only opens and leaves the rest to
// Robolectric.
package com.torvavo.wallpaper;

import android.system.ErrnoException;
import android.system.OsConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

import java.io.File;
import java.io.FileDescriptor;

@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class ShadowDeviceFiles extends ShadowLinux {

	@Implementation
	@Override
	protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
		// A write open of a missing file without O_CREAT still reaches Robolectric, although Linux
		// would refuse it with ENOENT as well.
		if ((flags & OsConstants.O_ACCMODE) == OsConstants.O_RDONLY && !new File(path).exists()) {
			throw new ErrnoException("open", OsConstants.ENOENT);
		}
		return super.open(path, flags, mode);
	}
}
