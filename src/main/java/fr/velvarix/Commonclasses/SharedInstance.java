/*
 * Holds one public static reference to an instance of the class; nothing shown here assigns it.
 */
package fr.velvarix.Commonclasses;

/**
 * The state that the rate-us code keeps for the whole process; HomeScreen creates it once.
 */
public class SharedInstance {

	public static SharedInstance instance;
}
