/*
 * Asserts that PlayFactory and ProFactory each return an object of their edition's nested
 * implementation class, under Robolectric like the other tests.
 */
package jp.selmelor.reflect;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.selmelor.play.PlayEdition;
import jp.selmelor.pro.ProEdition;

@RunWith(RobolectricTestRunner.class)
public class FactoryTest {

	@Test
	public void factoriesCallThePrivateConstructors() {
		assertTrue(PlayFactory.createInstance() instanceof PlayEdition.PlayEditionImpl);
		assertTrue(ProFactory.createInstance() instanceof ProEdition.ProEditionImpl);
	}
}
