/*
 * Checks how Jackson maps the activation request and response POJOs; request JSON is compared as
 * trees so field order doesn't matter, while the response is compared as exact text.
 */
package coldfusion.license.pojo;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ActivationJsonTest {

    private final ObjectMapper om = new ObjectMapper();

    @Test
    void requestAndResponseDataGoThroughJackson() throws Exception {
        LicenseActivateRequestPojo request = new LicenseActivateRequestPojo();
        request.setLicense_id("L1");
        request.setRequest_time(5L);
        request.setInstance_info(new LicenseActivateRequestPojo.Instance_info());
        String json = om.writeValueAsString(request);
        // Only the three set fields are expected, so unset fields must be left out, and an empty
        // instance_info still appears as {}.
        assertEquals(om.readTree("{\"license_id\":\"L1\",\"request_time\":5,\"instance_info\":{}}"), om.readTree(json));
        LicenseActivateRequestPojo read = om.readValue(
                "{\"owner_id\":\"O\",\"unknown\":1,\"instance_info\":{\"host\":\"h\"}}", LicenseActivateRequestPojo.class);
        assertEquals("O", read.getOwner_id());

        LicenseActivateResponsePojo.LicenseActivateResponsePojoData data = new LicenseActivateResponsePojo.LicenseActivateResponsePojoData(
                new LicenseActivateResponsePojo(), "id", "r1", "key", null);
        data.setConfig(true, 4);
        // setConfig(true, 4) must appear as a nested config object, and the null time stays as an
        // explicit null, unlike in the request.
        assertEquals("{\"config\":{\"logFrequencyInHrs\":4,\"requireUsage\":true},\"identifier\":\"id\",\"requestId\":\"r1\","
                + "\"scenarioKey\":\"key\",\"time\":null}", om.writeValueAsString(data));
    }
}
