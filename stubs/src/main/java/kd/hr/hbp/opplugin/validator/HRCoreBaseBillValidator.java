/* Stand-in of the maker's base module: base of bill validators; adds nothing. */
package kd.hr.hbp.opplugin.validator;

import kd.bos.entity.validate.AbstractValidator;

public class HRCoreBaseBillValidator extends AbstractValidator {
}
