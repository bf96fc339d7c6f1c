// Stand-in for the host product's BusinessProcessDefinition: only the members this project calls.
package com.wellalin.traffic.bp;

/** A scheduled process the host runs for a day, week or month. */
public abstract class BusinessProcessDefinition {

    public abstract String getDescription();

    private final com.vaultagemedia.apputils.TProperties properties = new com.vaultagemedia.apputils.TProperties();

    /** The task's settings. */
    public com.vaultagemedia.apputils.TProperties getProperties() { return properties; }

    public com.wellalin.traffic.WimnetServiceImpl getService() { return com.wellalin.traffic.WimnetWebHelper.getWimnetService(); }

    public void sendEmailToUser(String recipient, String body) throws Exception { sendEmail(recipient, body); }

    /** Email goes to a new file in the outbox folder (setting outbox). */
    protected void sendEmail(String recipient, String body) throws Exception {
        java.io.File outbox = new java.io.File(getService().getConfiguration().getSetting("outbox", "outbox"));
        outbox.mkdirs();
        java.io.File mail = java.io.File.createTempFile("mail", ".txt", outbox);
        com.vaultagemedia.apputils.CopyUtils.copyStringToFile("To: " + recipient + "\nSubject: " + getDescription() + "\n\n" + body, mail);
    }
}
