/*
 * Submits a tax declaration to the legal-entity eFiling web service and returns the receipt PDF.
 * submit turns the declaration into gzipped XML through the "scantax" exporter and into a PDF
 * through the declaration's printer. It attaches the access info and any annexes, then calls the
 * service port provided by the base class. Service faults become ErrorCodeException with one of
 * the SERVICE_ERROR codes, and any other failure becomes EfilingException. The time zone offset
 * held by the instance is passed to the PDF printer.
 */
package com.calbetra.lujp2021.efiling;

import com.calbetra.core.VersionDescriptor;
import com.calbetra.efiling.ws.client.DeclarationServiceException;
import com.calbetra.efiling.ws.client.DeclarationServiceFault;
import com.calbetra.efiling.ws.client.LEInvalidCredentialsException;
import com.calbetra.efiling.ws.client.LEInvalidTaxYearException;
import com.calbetra.efiling.ws.client.LEMaximumSubmissionCountException;
import com.calbetra.efiling.ws.client.LESubmissionAccessInfo;
import com.calbetra.efiling.ws.client.LESubmissionAnnexes;
import com.calbetra.efiling.ws.client.LegalEntityAnnex;
import com.calbetra.efiling.ws.client.LegalEntityReceipt;
import com.calbetra.efiling.ws.client.OnlineLegalEntitySubmission;
import com.calbetra.efiling.ws.client.SubmitLegalEntityDeclaration;
import com.calbetra.fk.api.declaration.TaxDeclaration;
import com.calbetra.fk.api.print.DocumentType;
import com.calbetra.fk.impl.declaration.TaxDeclarationImpl;
import com.calbetra.lujp2021.pdf.PrintMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.OffsetDateTime;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * Submits the declaration over secure channel using "Web Services for Legal
 * Entities".
 */
public class LegalEntitySubmitter extends DeclarationClient<AnnexList, ByteContent> {

	private static final String SCANTAX_PROFILE = "scantax";

	/**
	 * Print mode passed to the printer when rendering the PDF copy.
	 */
	private static final DocumentType DOCUMENT_TYPE = PrintMode.EFILING;

	/**
	 * Error codes handed to callers in ErrorCodeException; DropBoxClient also uses
	 * SERVICE_ERROR_OTHER when a fault carries no details.
	 */
	public static final String SERVICE_ERROR_TAX_YEAR = "INVALID_TAX_YEAR";
	public static final String SERVICE_ERROR_CREDENTIALS = "INVALID_CREDENTIALS";
	public static final String SERVICE_ERROR_MAX_SUBMISSION_COUNT = "MAX_SUBMISSION_COUNT";
	public static final String SERVICE_ERROR_OTHER = "OTHER";

	private int timeZoneOffset;

	/**
	 * Creates new submitter.
	 *
	 * @param version
	 *            Version descriptor
	 * @param timeZoneOffset
	 *            Time zone offset in seconds
	 */
	public LegalEntitySubmitter(VersionDescriptor version, int timeZoneOffset) {

		super(version);

		setTimeZoneOffset(timeZoneOffset);
	}

	public LegalEntitySubmitter(VersionDescriptor version) {

		super(version);

		// Uses the system's current offset, e.g. 7200 for a machine running at UTC+2.
		setTimeZoneOffset(OffsetDateTime.now().getOffset().getTotalSeconds());
	}

	/**
	 * Submit the tax declaration.
	 *
	 * @param declaration
	 *            Tax declaration
	 * @param annex
	 *            List of annexes
	 * @return Submission receipt
	 */
	@Override
	public ServiceResult<ByteContent> submit(TaxDeclaration declaration, ValueHolder<AnnexList> annex, int taxYear,
			String legalEntityIdentifier, char[] accessCode) throws ErrorCodeException, EfilingException {

		if (declaration == null) {
			throw new IllegalArgumentException("No tax declaration to submit");
		}

		getLogger().info("Initiating submission of the tax declaration over secure network channel");

		LegalEntityReceipt receipt = null;
		try {

			SubmitLegalEntityDeclaration submitParams = new SubmitLegalEntityDeclaration();
			OnlineLegalEntitySubmission submission = new OnlineLegalEntitySubmission();
			submission.setDeclarationXml(toXml(declaration));
			submission.setDeclarationPdf(toPdf(declaration));

			LESubmissionAccessInfo accessInfo = new LESubmissionAccessInfo();
			accessInfo.setTaxYear(taxYear);
			accessInfo.setLegalEntityIdentifier(legalEntityIdentifier);
			// A null access code stays null in the request rather than becoming a string.
			accessInfo.setAccessCode((accessCode == null ? null : new String(accessCode)));

			submission.setLegalEntitySubmissionAccessInfo(accessInfo);

			submitParams.setSubmission(submission);

			LESubmissionAnnexes annexes = new LESubmissionAnnexes();

			// Annex entries are copied field by field into service annex objects in list order.
			// With no holder or an empty holder, the annex collection stays empty but is still
			// passed to the service call.
			if (annex != null && annex.getValue() != null) {
				for (Document2 currentAnnex : annex.getValue().getAnnexes()) {
					LegalEntityAnnex newAnnex = new LegalEntityAnnex();
					newAnnex.setName(currentAnnex.getName());
					newAnnex.setContent(currentAnnex.getContent());
					newAnnex.setType(currentAnnex.getType());

					annexes.getAnnexes().add(newAnnex);
				}

				submitParams.setAnnexes(annexes);
			}

			receipt = createServicePort(taxYear, legalEntityIdentifier, accessCode)
					.submitLegalEntityDeclaration(submission, annexes);

		} catch (DeclarationServiceException | LEInvalidCredentialsException | LEInvalidTaxYearException
				| LEMaximumSubmissionCountException e) {

			// Each service exception type maps to its own error code. The fault detail, when
			// present, supplies the message; otherwise the exception's own message is used.
			DeclarationServiceFault fault = null;
			String errorCode = null;

			if (e instanceof LEInvalidCredentialsException) {
				fault = ((LEInvalidCredentialsException) e).getFaultInfo();
				errorCode = SERVICE_ERROR_CREDENTIALS;
			} else if (e instanceof LEInvalidTaxYearException) {
				fault = ((LEInvalidTaxYearException) e).getFaultInfo();
				errorCode = SERVICE_ERROR_TAX_YEAR;
			} else if (e instanceof LEMaximumSubmissionCountException) {
				fault = ((LEMaximumSubmissionCountException) e).getFaultInfo();
				errorCode = SERVICE_ERROR_MAX_SUBMISSION_COUNT;
			} else if (e instanceof DeclarationServiceException) {
				fault = ((DeclarationServiceException) e).getFaultInfo();
				errorCode = SERVICE_ERROR_OTHER;
			} else {
				throw new RuntimeException(String.format("Unhandled exception type: %s", e.getClass().getName()));
			}

			getLogger().error(String.format(
					"Tax declaration has been submitted but eFiling service responded with an error: %s",
					(fault == null ? "No error details provided by the service" : fault.getMessage())), e);

			throw new ErrorCodeException(errorCode, (fault == null ? e.getMessage() : fault.getMessage()));
		} catch (Exception e) {
			// Any other failure is wrapped as EfilingException, including errors while building
			// the XML or PDF or creating the port.
			String errMsg = "Failed to submit tax declaration";

			getLogger().error(errMsg, e);

			throw new EfilingException(errMsg, e);
		}

		// A call that returns without an exception but with no receipt is still treated as a
		// failure.
		if (receipt == null) {
			String errMsg = "Tax declaration has been submitted but eFiling service returned an invalid response";

			getLogger().error(errMsg);

			throw new EfilingException(errMsg);
		}

		getLogger().info("Tax declaration has been submitted");

		// Only the receipt PDF bytes from the response reach the caller.
		return new ServiceResult<ByteContent>(new ByteContent(receipt.getReceiptPdf()));
	}

	/**
	 * Creates gzipped XML representation of the provided declaration.
	 *
	 * @param declaration
	 *            Declaration
	 * @return gzipped XML
	 */
	private byte[] toXml(TaxDeclaration declaration) {
		getLogger().debug("Transforming the internal representation of tax declaration into XML");

		// The buffer starts at 100 KB and grows as needed.
		try (ByteArrayOutputStream bos = new ByteArrayOutputStream(100 * 1024)) {

			try (GZIPOutputStream gos = new GZIPOutputStream(bos)) {

				// The cast requires the TaxDeclarationImpl implementation; any other
				// TaxDeclaration fails here with ClassCastException, which submit reports as
				// EfilingException.
				TaxDeclarationImpl declarationImpl = (TaxDeclarationImpl) declaration;

				declarationImpl.getExporterRegistry().getExporter(SCANTAX_PROFILE).exportData(declarationImpl.getModel(),
						declarationImpl.getValues(), gos);
				// finish writes the gzip trailer before the buffer is read. The return value is
				// taken before the gzip stream is closed, so without this call the returned bytes
				// would be incomplete.
				gos.finish();

				return bos.toByteArray();
			}
		} catch (IOException e) {
			throw new RuntimeException("I/O error while transforming tax declaration into XML", e);
		}
	}

	/**
	 * Creates PDF representation of the provided declaration.
	 *
	 * @param declaration
	 *            Declaration
	 * @return PDF
	 */
	private byte[] toPdf(TaxDeclaration declaration) {
		getLogger().debug("Transforming the internal representation of tax declaration into PDF");

		try (ByteArrayOutputStream bos = new ByteArrayOutputStream(100 * 1024)) {
			TaxDeclarationImpl declarationImpl = (TaxDeclarationImpl) declaration;
			// The printer renders in the JVM default locale with the stored offset in seconds,
			// using the EFILING print mode.
			declarationImpl.getPrinterFactory()
					.createPrinter(Locale.getDefault(), getTimeZoneOffset()).print(declarationImpl, bos, DOCUMENT_TYPE, true, false);

			return bos.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException("I/O error while transforming tax declaration into PDF", e);
		}
	}

	/**
	 * Offset in seconds east of UTC, as OffsetDateTime reports it.
	 */
	private void setTimeZoneOffset(int timeZoneOffset) {
		this.timeZoneOffset = timeZoneOffset;
	}

	private int getTimeZoneOffset() {
		return timeZoneOffset;
	}
}
