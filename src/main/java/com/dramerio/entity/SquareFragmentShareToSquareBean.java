/*
 * Carries only whether a share-to-square request succeeded.
 */
package com.dramerio.entity;

public class SquareFragmentShareToSquareBean {
	
	public boolean isSuccess;
}
