package org.jacoco.agent.rt.internal_43f5073;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jacoco.agent.rt.internal_43f5073.core.internal.data.CRC64;

/**
 * Dumps instrumented classes to the file system.
 */
class ClassFileDumper {

	private final File location;

	/**
	 * Create a dumper to dump classes to a given location.
	 * 
	 * @param locationSpecification
	 *            specification of the location or <code>null</code>
	 */
	ClassFileDumper(final String locationSpecification) {
		if (locationSpecification == null) {
			// A null location turns dump into a no-op.
			this.location = null;
		} else {
			this.location = new File(locationSpecification);
		}
	}

	/**
	 * Dumps the given class definition with a name or relative path derived
	 * from the given className and a suffix of ".class".
	 * 
	 * @param className
	 *            vm name of the class with slashes as separator
	 * @param data
	 *            class definition
	 * @throws IOException
	 *             thrown in case of errors while writing the class
	 */
	void dump(final String className, final byte[] data) throws IOException {
		if (location == null) {
			return;
		}
		File targetDir = location;
		String pureClassName = className;
		// For "java/lang/String" the directory becomes location/java/lang and the name "String"; a
		// name without a slash is written to location itself.
		final int classNamePos = className.lastIndexOf('/');
		if (classNamePos != -1) {
			targetDir = new File(location,
					className.substring(0, classNamePos));
			pureClassName = className.substring(classNamePos + 1);
		}
		targetDir.mkdirs();
		// The CRC64 of the bytes goes into the file name so different definitions of one class do
		// not overwrite each other; %016x pads it to 16 hex digits.
		final Long id = Long.valueOf(CRC64.classId(data));
		final File targetFile = new File(targetDir,
				String.format("%s.%016x.class", pureClassName, //$NON-NLS-1$
						id));
		final OutputStream out = new FileOutputStream(targetFile);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

}
