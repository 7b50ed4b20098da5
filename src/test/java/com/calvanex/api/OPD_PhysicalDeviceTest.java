/*
 * Checks that OPD_PhysicalDevice equality follows id, name and address, varying each in turn.
 * Every String is a fresh copy, so shared references cannot make a pair match.
 */
package com.calvanex.api;

import static org.junit.Assert.*;

import org.junit.Test;

public class OPD_PhysicalDeviceTest {
	static OPD_PhysicalDevice d(int id, String n, String a)
	{
		return new OPD_PhysicalDevice(id, new String(n), new String(a), 0, 0, 0);
	}

	@Test
	public void equalsOnIdNameAddress()
	{
		assertEquals(d(1, "pad", "aa"), d(1, "pad", "aa"));
		assertNotEquals(d(1, "pad", "aa"), d(2, "pad", "aa"));
		assertNotEquals(d(1, "pad", "aa"), d(1, "pen", "aa"));
		assertNotEquals(d(1, "pad", "aa"), d(1, "pad", "bb"));
	}
}
