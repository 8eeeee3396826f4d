/*
 * Checks that Gson reads a legal notice reply into its two pages, with no screen or network
 * involved.
 */
package miterio.drsoncall.com.drsoncalls

import com.google.gson.Gson
import miterio.drsoncall.com.drsoncalls.Model.LegalNoticeModelDetail
import org.junit.Assert.assertEquals
import org.junit.Test

class LegalNoticeTest {
    @Test
    fun gsonReadsLegalNotice() {
        val json = """{"privacy_statement": {"page_status": 1, "page_content": "We keep your data safe.",
            "page_name": "Privacy"}, "terms_of_services": {"page_content": "Be kind.", "page_name": "Terms"}}"""
        val notice = Gson().fromJson(json, LegalNoticeModelDetail::class.java)
        // The JSON number 1 becomes 1f.
        assertEquals(1f, notice.privacy_statement.page_status)
        assertEquals("We keep your data safe.", notice.privacy_statement.page_content)
        assertEquals("Privacy", notice.privacy_statement.page_name)
        // Gson leaves the absent float at its default.
        assertEquals(0f, notice.terms_of_services.page_status) // missing page_status
        // The terms page's JSON page_content lands in a property with a different name.
        assertEquals("Be kind.", notice.terms_of_services.page_content_terms_of_services)
        assertEquals("Terms", notice.terms_of_services.page_name)
    }
}
