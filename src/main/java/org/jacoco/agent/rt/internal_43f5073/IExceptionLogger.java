/*
 * logExeption reports an exception; SYSTEM_ERR is a ready-made implementation that prints the
 * stack trace.
 */
package org.jacoco.agent.rt.internal_43f5073;

public interface IExceptionLogger {
	public static final IExceptionLogger SYSTEM_ERR = new IExceptionLogger() {
		@Override
		public void logExeption(Exception e) {
			e.printStackTrace();
		}
	};

	public void logExeption(Exception e);

}
