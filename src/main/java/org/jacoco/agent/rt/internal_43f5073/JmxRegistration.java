package org.jacoco.agent.rt.internal_43f5073;

import java.lang.management.ManagementFactory;
import java.util.concurrent.Callable;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.jacoco.agent.rt.IAgent;

/**
 * JMX controller registration.
 */
class JmxRegistration implements Callable<Void> {

	private static final String JMX_NAME = "org.jacoco:type=Runtime";

	private final MBeanServer server = ManagementFactory.getPlatformMBeanServer();

	private final ObjectName name;

	/**
	 * Creates a MBean for the given controller and registers it at the JMX
	 * server.
	 * 
	 * @param controller
	 *            controller to register
	 */
	JmxRegistration(IAgent controller) throws Exception {
		// The name is fixed, so only one controller can be registered per MBean server; a second
		// registration throws.
		this.name = new ObjectName(JMX_NAME);
		// Passing IAgent.class exposes only the IAgent interface methods as MBean operations and
		// attributes.
		server.registerMBean(new StandardMBean(controller, IAgent.class), name);
	}

	/**
	 * De-registers the controller MBean.
	 * 
	 * @see Callable#call()
	 */
	@Override
	public Void call() throws Exception {
		// Undoes the registration made in the constructor.
		server.unregisterMBean(name);
		return null;
	}
}
