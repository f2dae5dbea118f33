/*
 * Pairs an uploaded Struts FormFile with the Attach record that describes it.
 */
package com.solvovel.kpi.common.attach.model;

import java.io.Serializable;

import org.apache.struts.upload.FormFile;

public class AttachModel implements Serializable {

	private static final long serialVersionUID = -4136908725224478894L;

	private FormFile formFile;

	private Attach attach;

	public AttachModel() {
		super();
	}

	public Attach getAttach() {
		// A null attach yields a fresh Attach that is not stored, so edits to it are lost unless
		// the object is passed to setAttach.
		return attach == null ? new Attach() : attach;
	}

	public void setAttach(Attach attach) {
		this.attach = attach;
	}

	public FormFile getFormFile() {
		return formFile;
	}

	public void setFormFile(FormFile formFile) {
		this.formFile = formFile;
	}
}
