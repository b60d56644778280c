/*
 * Reads module definitions from the modules410.xml classpath resource into ModuleVo objects and
 * edits XML files written to a temporary folder. deleteElement drops the child whose attribute has
 * a given value. deleteInterceptorElement drops the mvc interceptors of a bean class when the
 * named module is not among the chosen ones.
 */
package com.pelronor.idea.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelronor.idea.entitys.ModuleVo;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JDomUtilsTest {
    private static final String LIMITER = "com.pelronor.modules.limiter.app.interceptor.LimitRateInterceptor";
    private static final String SECURITY = "com.pelronor.security.interceptor.SyncRequestXssInteceptor";
    /**
     * Opens the root with both namespaces declared so the mvc-prefixed elements parse; each test
     * closes both tags itself.
     */
    private static final String BEANS = "<beans xmlns=\"http://www.springframework.org/schema/beans\" xmlns:mvc=\"http://www.springframework.org/schema/mvc\"><mvc:interceptors>";

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void xml2BeanReadsModulesWithAndWithoutExclusions() {
        // toMap throws IllegalStateException if two modules share a name.
        Map<String, ModuleVo> modules = JDomUtils.xml2Bean("/modules410.xml").stream()
                .collect(Collectors.toMap(ModuleVo::getModuleName, Function.identity()));

        ModuleVo limiter = modules.get("控制器限流模块");
        assertEquals("ta3-limiter", limiter.getArtifactId());
        assertFalse(limiter.isRequired());
        assertEquals(1, limiter.getExclusionList().size());
        assertEquals("com.google.guava", limiter.getExclusionList().get(0).getGroupId());
        assertEquals("guava", limiter.getExclusionList().get(0).getArtifactId());
        ModuleVo core = modules.get("核心模块");
        assertTrue(core.isRequired());
        // visible is kept as the string false, and a module with no exclusions has a null list
        // rather than an empty one.
        assertEquals("false", core.getVisible());
        assertNull(core.getExclusionList());
    }

    @Test
    public void deleteElementRemovesOnlyTheMatchingChild() throws Exception {
        Path config = tmp.newFile("SqlmapConfig-test.xml").toPath();
        Files.writeString(config, "<sqlMapConfig><sqlMap resource=\"ibatis/sqlmap-app.xml\"/>"
                + "<sqlMap resource=\"ibatis/sqlmap-demo.xml\"/><sqlMap resource=\"ibatis/sqlmap-more.xml\"/></sqlMapConfig>");

        // Only the element whose resource equals the given value goes; the siblings on either side
        // stay.
        JDomUtils.deleteElement(config.toString(), "sqlMap", "resource", "ibatis/sqlmap-demo.xml");

        String text = Files.readString(config);
        assertFalse(text.contains("sqlmap-demo.xml"));
        assertTrue(text.contains("sqlmap-app.xml") && text.contains("sqlmap-more.xml"));
    }

    @Test
    public void deleteInterceptorElementRemovesOnlyForModulesNotChosen() throws Exception {
        Path springMvc = tmp.newFile("spring-mvc.xml").toPath();
        Files.writeString(springMvc, BEANS
                + interceptor("com.pelronor.core.interceptor.RequestLogInterceptor") + interceptor(LIMITER) + interceptor(SECURITY)
                + "</mvc:interceptors></beans>");
        // Only the limiter module counts as chosen.
        List<ModuleVo> chosen = JDomUtils.xml2Bean("/modules410.xml").stream()
                .filter(m -> m.getModuleName().equals("控制器限流模块")).collect(Collectors.toList());

        // Its module is chosen, so the limiter interceptor stays; the security module is not
        // chosen, so its interceptor goes in the next call.
        JDomUtils.deleteInterceptorElement(chosen, "控制器限流模块", springMvc.toString(), LIMITER);
        JDomUtils.deleteInterceptorElement(chosen, "Web安全模块", springMvc.toString(), SECURITY);

        String text = Files.readString(springMvc);
        assertTrue(text.contains(LIMITER) && text.contains("RequestLogInterceptor"));
        assertFalse(text.contains(SECURITY));
    }

    @Test
    public void deleteInterceptorElementRemovesEveryMatchAndNothingElse() throws Exception {
        Path springMvc = tmp.newFile("spring-mvc.xml").toPath();
        // Three interceptors use LIMITER, two of them adjacent, and one bean also carries an id
        // with the same value. All three must go, which shows that a match following a removed one
        // is not skipped.
        Files.writeString(springMvc, BEANS + interceptor("RequestLogInterceptor")
                + interceptor(LIMITER + "\" id=\"" + LIMITER) + interceptor(SECURITY) + interceptor(LIMITER) + interceptor(LIMITER)
                + "</mvc:interceptors></beans>");

        // An empty chosen list means no module is chosen.
        JDomUtils.deleteInterceptorElement(List.of(), "控制器限流模块", springMvc.toString(), LIMITER);

        String text = Files.readString(springMvc);
        assertFalse(text.contains(LIMITER));
        assertTrue(text.contains(SECURITY) && text.contains("RequestLogInterceptor"));
    }

    /**
     * beanClass is spliced unescaped into the attribute, which lets a caller add further
     * attributes.
     */
    private static String interceptor(String beanClass) {
        return "<mvc:interceptor><mvc:mapping path=\"/**\"/><bean class=\"" + beanClass + "\"/></mvc:interceptor>";
    }
}
